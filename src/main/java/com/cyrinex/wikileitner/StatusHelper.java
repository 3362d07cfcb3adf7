package com.cyrinex.wikileitner;

/**
 * A package-private class that declares no fields or methods.
 */
class StatusHelper
{
}

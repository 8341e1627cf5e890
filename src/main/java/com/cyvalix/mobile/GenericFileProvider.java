/*
 * Subclasses the AndroidX FileProvider with no changes, giving the app a provider class of its own
 * to declare.
 */
package com.cyvalix.mobile;

public class GenericFileProvider extends androidx.core.content.FileProvider
{
}

/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.cyvalix.mobile.adapters;

class PlaceholderMarker {
}

/*
 * Declares an empty final class that has no fields, methods or behavior.
 */
package com.pritaza.xianmsdelivery;

public final class AppRoot {
}

/*
 * Declares an empty class with no fields or methods.
 */
package com.garbedex.vectiscore.item;

public class ModFoodProperties {
}

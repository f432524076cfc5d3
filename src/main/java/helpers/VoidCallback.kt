/*
 * Names the callback type that takes nothing and returns nothing.
 */
package helpers

typealias VoidCallback = () -> Unit

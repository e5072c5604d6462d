/*
 * Generic immutable four-value tuple; toString prints values as (a, b, c, d).
 */
package app.quad

data class Quadruple<A, B, C, D>(val first: A, val second: B, val third: C, val fourth: D) {

    override fun toString(): String = "($first, $second, $third, $fourth)"
}

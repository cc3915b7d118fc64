package c6

/** A function from one value to another (used to read rows of the event store). */
interface f_2 {
    fun apply(input: Any?): Any?
}

package app.sequence

import androidx.activity.u

/**
 * nextState is -2 before the first item, -1 after an item is taken and 1 when nextItem is ready.
 * next() throws only when it is 0.
 */
class SequenceIterator(@JvmField val sequence: GeneratedSequence) : Iterator<Any?> {
    @JvmField
    var nextItem: Any? = null

    @JvmField
    var nextState: Int

    init {
        nextState = -2
    }

    fun computeNext() {
        // The first item comes from initialValue and every later item from nextValue.
        nextItem = if (nextState == -2) {
            sequence.initialValue.get()
        } else {
            (sequence.nextValue.target as u).a()
        }
        nextState = 1
    }

    override fun hasNext(): Boolean {
        if (nextState < 0) {
            computeNext()
        }
        return nextState == 1
    }

    override fun next(): Any? {
        if (nextState < 0) {
            computeNext()
        }
        if (nextState == 0) {
            throw NoSuchElementException()
        }
        val result = nextItem
        nextState = -1
        return result
    }
}

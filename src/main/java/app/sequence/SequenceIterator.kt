package app.sequence

import androidx.activity.u

/**
 * nextState is -2 before the first item, -1 after an item is taken, 1 when nextItem is ready and
 * 0 once a null value has ended the sequence. next() throws only when it is 0.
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
            sequence.initialValue()
        } else {
            (sequence.nextValue.target as u).a()
        }
        nextState = if (nextItem == null) 0 else 1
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

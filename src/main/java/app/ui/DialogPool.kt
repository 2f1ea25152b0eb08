/*
 * One class that takes a different role for each constructor: a fixed-capacity object pool, an
 * alert dialog builder, a keyed store of pairs, or a holder for a Serializable or a DataSource
 * with an int. Each role reads internalArray and size in its own way. A method therefore works
 * only on an instance built by the matching constructor, and on any other its cast fails. In the
 * pool, size counts the filled slots. In the builder, it holds the theme that
 * AppDialog.resolveTheme returned.
 */
package app.ui

import alert.AppDialog
import alert.ChoiceAdapter
import alert.DialogParams
import alert.ItemClickHandler
import android.content.Context
import android.util.Pair
import android.util.SparseArray
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ListAdapter
import android.widget.ListView
import androidx.appcompat.app.AlertController.RecycleListView
import source.DataSource
import kotlin.jvm.internal.Intrinsics
import java.io.Serializable

/** Depending on the constructor, [internalArray] holds a pool array, dialog params, a sparse array of pairs or a plain value. */
class DialogPool {

    @JvmField
    var internalArray: Any? = null

    /**
     * In pool mode, slots [0, size) hold instances and all later slots are null.
     */
    @JvmField
    var size: Int = 0

    constructor(maxPoolSize: Int) {
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
        // new DialogPool(3) starts with three null slots and size 0.
        internalArray = arrayOfNulls<Any>(maxPoolSize)
    }

    @Suppress("UNCHECKED_CAST")
    fun acquire(): Any? {
        val array = internalArray as Array<Any?>
        // Pops from the top in LIFO order: with size 2 it returns slot 1 and nulls it so the pool
        // drops that reference. An empty pool returns null.
        if (size > 0) {
            val newSize = size - 1
            val element = array[newSize]
            array[newSize] = null
            size--
            return element
        } else {
            return null
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun release(instance: Any?): Boolean {
        // Compares by identity, so releasing the same instance twice throws IllegalStateException.
        check(!isInPool(instance)) { "Already in the pool!" }
        val array = internalArray as Array<Any?>
        // A full pool refuses the instance and returns false, so the caller keeps it.
        if (size < array.size) {
            array[size] = instance
            size++
            return true
        } else {
            return false
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun isInPool(instance: Any?): Boolean {
        val array = internalArray as Array<Any?>
        for (i in 0 until size) {
            if (array[i] === instance) {
                return true
            }
        }
        return false
    }

    fun create(): AppDialog {
        // Builder mode: the params come from the Context constructor, and size is the theme passed
        // to AppDialog.
        val params = internalArray as DialogParams
        val dialog = AppDialog(params.context, size)
        val customTitle = params.customTitleView
        val controller = dialog.controller
        // A custom title view takes the place of both the title text and the icon.
        if (customTitle != null) {
            controller.customTitleView = customTitle
        } else {
            val title = params.title
            if (title != null) {
                controller.title = title
                val titleView = controller.titleView
                // When the title or icon views are null, only the controller fields are set.
                if (titleView != null) {
                    titleView.text = title
                }
            }
            val icon = params.icon
            if (icon != null) {
                controller.icon = icon
                val iconView = controller.iconView
                if (iconView != null) {
                    iconView.visibility = View.VISIBLE
                    iconView.setImageDrawable(icon)
                }
            }
        }
        if (params.adapter != null) {
            val listView = params.inflater.inflate(controller.listLayout, null) as RecycleListView
            // Single-choice lists use the controller's single-choice item layout; all others use
            // the plain item layout.
            val layout = if (params.singleChoice) controller.singleChoiceLayout else controller.listItemLayout
            val adapter = params.adapter
            controller.adapter = if (adapter == null) {
                ChoiceAdapter(params.context, layout, android.R.id.text1, null)
            } else {
                adapter as ListAdapter
            }
            controller.checkedItem = params.checkedItem
            if (params.itemClickListener != null) {
                listView.onItemClickListener = ItemClickHandler(params, controller)
            }
            if (params.singleChoice) {
                listView.choiceMode = ListView.CHOICE_MODE_SINGLE
            }
            controller.listView = listView
        }
        // Whatever the params say, the dialog is cancellable by the back key and by an outside
        // touch, and its cancel and dismiss listeners are cleared. Only the key listener is copied
        // over.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnCancelListener(null)
        dialog.setOnDismissListener(null)
        val keyListener = params.keyListener
        if (keyListener != null) {
            dialog.setOnKeyListener(keyListener)
        }
        return dialog
    }

    @Synchronized
    fun take(key: Int): Pair<*, *>? {
        val pair = (internalArray as SparseArray<*>).get(key) as Pair<*, *>?
        (internalArray as SparseArray<*>).remove(key)
        return pair
    }

    constructor(s: Serializable) {
        this.size = 0
        this.internalArray = s
    }

    constructor(source: DataSource?, value: Int) {
        // A null source throws before any field is assigned.
        Intrinsics.checkNotNull(source)
        this.internalArray = source
        this.size = value
    }

    constructor(context: Context) {
        // The theme is resolved twice, first from 0 and then from that result. The first result is
        // kept in size.
        val theme = AppDialog.resolveTheme(context, 0)
        internalArray = DialogParams(ContextThemeWrapper(context, AppDialog.resolveTheme(context, theme)))
        size = theme
    }

    /**
     * Leaves internalArray null and size 0, so the cast in every role method fails on this
     * instance.
     */
    constructor()
}

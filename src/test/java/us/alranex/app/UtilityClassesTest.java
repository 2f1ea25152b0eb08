/*
 * Unit tests for small helpers, grouped by the class they exercise. DialogPool is tested as a
 * bounded last-in-first-out pool, as a dialog builder fed by DialogParams, and as a one-time
 * lookup by int key. The other tests cover SequenceIterator over a GeneratedSequence, TargetTask,
 * and SafeJSONObject's tolerant puts and reads. Only the dialog tests need the application, and
 * they build their pool after a reset.
 */
package us.alranex.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import alert.AppDialog;
import alert.DialogParams;
import android.graphics.drawable.ColorDrawable;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import androidx.activity.TargetTask;
import androidx.appcompat.app.AlertController;
import androidx.fragment.app.m_2;
import androidx.fragment.app.v0_2;
import app.sequence.GeneratedSequence;
import app.sequence.SequenceIterator;
import app.ui.DialogPool;
import com.getcapacitor.SafeJSONObject;
import java.util.List;
import java.util.NoSuchElementException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UtilityClassesTest {

    /**
     * Clears the shared test state first, then builds a pool from the application context; the
     * tests use its internalArray as DialogParams.
     */
    private static DialogPool dialogPool() throws Exception {
        TestServer.reset();
        return new DialogPool(RuntimeEnvironment.getApplication());
    }

    @Test
    public void poolHandsBackReleasedInstancesLastInFirstOut() {
        // Capacity 2: release pushes, acquire pops the newest, and an empty pool returns null.
        DialogPool pool = new DialogPool(2);
        Object a = new Object(), b = new Object();
        assertNull(pool.acquire());
        assertTrue(pool.release(a));
        assertTrue(pool.release(b));
        assertSame(b, pool.acquire());
        assertSame(a, pool.acquire());
        assertNull(pool.acquire());
    }

    @Test
    public void poolRefusesDoubleReleaseOverflowAndZeroSize() {
        DialogPool pool = new DialogPool(1);
        Object a = new Object();
        pool.release(a);
        // Releasing an object already held throws, while releasing into a full pool returns false.
        assertThrows(IllegalStateException.class, () -> pool.release(a));
        assertFalse(pool.release(new Object()));
        // A capacity of zero is rejected at construction.
        assertThrows(IllegalArgumentException.class, () -> new DialogPool(0));
    }

    @Test
    public void createGivesCancelableDialogWithTitleAndIcon() throws Exception {
        DialogPool pool = dialogPool();
        // Fields set on the params before create() decide what the dialog's controller receives.
        DialogParams p = (DialogParams) pool.internalArray;
        p.title = "Update";
        p.icon = new ColorDrawable();
        AppDialog dialog = pool.create();
        assertEquals("Update", dialog.controller.title);
        assertSame(p.icon, dialog.controller.icon);
        assertNull(dialog.controller.listView);
        // With nothing else set, the dialog can be cancelled both by back and by a touch outside.
        assertTrue(shadowOf(dialog).isCancelable());
        assertTrue(shadowOf(dialog).isCancelableOnTouchOutside());
    }

    @Test
    public void createUsesCustomTitleAndBuildsItemList() throws Exception {
        DialogPool pool = dialogPool();
        DialogParams p = (DialogParams) pool.internalArray;
        p.customTitleView = new View(p.context);
        p.title = "ignored";
        p.icon = new ColorDrawable();
        p.adapter = new ArrayAdapter<>(p.context, android.R.layout.simple_list_item_1, new String[] {"a", "b"});
        p.singleChoice = true;
        p.checkedItem = 1;
        AlertController c = pool.create().controller;
        assertSame(p.customTitleView, c.customTitleView);
        // A custom title view wins: the title and icon set above are not passed on.
        assertNull(c.title);
        assertNull(c.icon);
        // An adapter yields a RecycleListView; singleChoice makes it single choice, and
        // checkedItem 1 carries over.
        assertTrue(c.listView instanceof AlertController.RecycleListView);
        assertEquals(ListView.CHOICE_MODE_SINGLE, c.listView.getChoiceMode());
        assertSame(p.adapter, c.adapter);
        assertEquals(1, c.checkedItem);

        DialogPool plain = dialogPool();
        DialogParams q = (DialogParams) plain.internalArray;
        q.adapter = p.adapter;
        // The same adapter without singleChoice gives a list with no choice mode.
        assertEquals(ListView.CHOICE_MODE_NONE, plain.create().controller.listView.getChoiceMode());
    }

    @Test
    public void takeGivesThePairOnce() {
        SparseArray<Pair<String, String>> pairs = new SparseArray<>();
        Pair<String, String> pair = Pair.create("a", "b");
        pairs.put(7, pair);
        DialogPool pool = new DialogPool();
        pool.internalArray = pairs;
        // take hands back the pair for key 7 and removes it, so a second take returns null.
        assertSame(pair, pool.take(7));
        assertNull(pool.take(7));
    }

    @Test
    public void sequenceStartsFromInitialValueThenNextValue() {
        int[] n = {0};
        // The first next() comes from the initial supplier and later ones from the next supplier,
        // so n counts from 1.
        SequenceIterator it = new SequenceIterator(new GeneratedSequence(() -> "first", () -> "next" + ++n[0]));
        assertTrue(it.hasNext());
        assertEquals("first", it.next());
        assertEquals("next1", it.next());
        assertTrue(it.hasNext());
        assertEquals("next2", it.next());

        int[] left = {1};
        // The next supplier yields last once and then null, which ends the sequence: hasNext turns
        // false and next throws NoSuchElementException.
        SequenceIterator ends = new SequenceIterator(new GeneratedSequence(() -> "only", () -> left[0]-- > 0 ? "last" : null));
        assertEquals("only", ends.next());
        assertEquals("last", ends.next());
        assertFalse(ends.hasNext());
        assertThrows(NoSuchElementException.class, ends::next);
    }

    @Test
    public void operationRunReachesItsOwner() {
        m_2 owner = new m_2();
        v0_2 operation = new v0_2();
        new TargetTask(owner, operation).run();
        // Running the task records the operation in the owner's completed list exactly once.
        assertEquals(List.of(operation), owner.completed);
    }

    @Test
    public void putsNeverThrowAndNaNKeepsTheOldValue() throws Exception {
        SafeJSONObject o = new SafeJSONObject();
        // n keeps 1.5 because NaN and positive infinity are refused without throwing, as is the
        // null key below.
        o.put("n", 1.5);
        o.put("n", Double.NaN);
        o.put("n", (Object) Double.POSITIVE_INFINITY);
        o.put(null, 1);
        // None of these calls may throw; the asserts then expect s, error and status to hold v,
        // true and 404.
        o.d(null, "x");
        o.e("s", "v");
        o.b();
        o.c(404);
        assertEquals(1.5, o.getDouble("n"), 0);
        assertEquals("v", o.getString("s"));
        assertTrue(o.getBoolean("error"));
        assertEquals(404, o.getInt("status"));
    }

    @Test
    public void getStringIsNullForMissingAndJsonNull() throws Exception {
        SafeJSONObject o = new SafeJSONObject("{\"a\":null,\"b\":\"x\"}");
        // A key holding JSON null and a missing key both read as null.
        assertNull(o.getString("a"));
        assertNull(o.getString("missing"));
        assertEquals("x", o.getString("b"));
    }

    @Test
    public void optionsAreCopiedOnlyWhenAnObject() throws Exception {
        SafeJSONObject fallback = new SafeJSONObject();
        // The asserts expect a new object with the entries of options when options is an object,
        // and the fallback itself when options is a string, null or absent.
        SafeJSONObject copy = new SafeJSONObject("{\"options\":{\"k\":1,\"m\":\"v\"}}").a(fallback);
        assertNotSame(fallback, copy);
        assertEquals(1, copy.getInt("k"));
        assertEquals("v", copy.getString("m"));
        assertSame(fallback, new SafeJSONObject("{\"options\":\"str\"}").a(fallback));
        assertSame(fallback, new SafeJSONObject("{\"options\":null}").a(fallback));
        assertSame(fallback, new SafeJSONObject().a(fallback));
    }
}

// Stand-in for emoji2's FontRequestEmojiCompatConfig loader (optimiser leftover): no font is requested
// here, so c() reports result code 1.
package androidx.emoji2.text;

import android.content.Context;

import provider.FontProviderHelper;
import runtime.FontResult;
import streams.StreamUtils;

public final class u {
    public final Context a;
    public final FontProviderHelper c = new FontProviderHelper();
    public final Object d = new Object();
    public StreamUtils h;

    public u(Context context) {
        a = context;
    }

    public FontResult c() {
        return new FontResult(null, 1);
    }

    public void b() {
        synchronized (d) {
            h = null;
        }
    }
}

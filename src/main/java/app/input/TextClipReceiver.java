/*
 * Pastes or drops clip content into a TextView's editable text. Content from the input method is
 * returned untouched. The first item that yields text replaces the current selection, and each
 * later item is added after it on a new line, reduced to plain text when the conversion flag is
 * set.
 */
package app.input;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.ContentInfo;
import android.view.OnReceiveContentListener;
import android.view.View;
import android.widget.TextView;

public final class TextClipReceiver implements OnReceiveContentListener {
    @Override
    public final ContentInfo onReceiveContent(View view, ContentInfo payload) {
        // Checking the level first means the payload string is built only when debug logging for
        // this tag is on.
        if (Log.isLoggable("ReceiveContent", Log.DEBUG)) {
            Log.d("ReceiveContent", "onReceive: " + payload);
        }
        // content from the input method is handed back unhandled
        if (payload.getSource() == ContentInfo.SOURCE_INPUT_METHOD) {
            return payload;
        }

        ClipData clip = payload.getClip();
        int flags = payload.getFlags();
        TextView tv = (TextView) view;
        Editable target = (Editable) tv.getText();
        Context context = tv.getContext();
        boolean didFirst = false;
        for (int ci = 0; ci < clip.getItemCount(); ci++) {
            ClipData.Item item = clip.getItemAt(ci);
            CharSequence text;
            if ((flags & ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT) != 0) {
                text = item.coerceToText(context);
                // coerceToText can still return styled text, so converting it to a String drops
                // its spans.
                if (text instanceof Spanned) {
                    text = text.toString();
                }
            } else {
                text = item.coerceToStyledText(context);
            }
            if (text == null) continue;
            if (!didFirst) {
                int start = Selection.getSelectionStart(target);
                int end = Selection.getSelectionEnd(target);
                // Clamping to 0 covers the case with no selection, where both ends are -1, so the
                // text goes at the start; a backward selection such as start 7, end 3 still gives
                // the range 3 to 7.
                int startOfSel = Math.max(0, Math.min(start, end));
                int endOfSel = Math.max(0, Math.max(start, end));
                // With the cursor at the end of the range, it ends up after the replacement text,
                // which is where later items are inserted.
                Selection.setSelection(target, endOfSel);
                target.replace(startOfSel, endOfSel, text);
                didFirst = true;
            } else {
                target.insert(Selection.getSelectionEnd(target), "\n");
                target.insert(Selection.getSelectionEnd(target), text);
            }
        }
        // Null tells the caller that nothing is left to handle.
        return null;
    }
}

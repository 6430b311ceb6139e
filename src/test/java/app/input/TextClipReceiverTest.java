/*
 * Checks how TextClipReceiver, registered on an EditText for text types, handles a two-item clip.
 * Clipboard content is inserted into the text, while input-method content is passed back
 * untouched.
 */
package app.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.ClipData;
import android.content.ClipDescription;
import android.view.ContentInfo;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextClipReceiverTest {

    private EditText view;
    private ClipData clip;

    @Before
    public void setUp() {
        view = new EditText(RuntimeEnvironment.getApplication());
        view.setOnReceiveContentListener(new String[]{"text/*"}, new TextClipReceiver());
        view.setText("hello cruel world");
        // Selects "cruel", characters 6 to 11, so the paste result shows what was replaced.
        view.setSelection(6, 11);
        clip = new ClipData(new ClipDescription("paste", new String[]{"text/plain"}), new ClipData.Item("kind"));
        // A second item lets the test check how later items are joined.
        clip.addItem(new ClipData.Item("second"));
    }

    @Test
    public void pasteReplacesSelectionAndPutsLaterItemsOnNewLines() {
        ContentInfo payload = new ContentInfo.Builder(clip, ContentInfo.SOURCE_CLIPBOARD).build();
        // A null return means the receiver consumed the whole payload.
        assertNull(view.performReceiveContent(payload));
        // The first item replaces the selection and the second follows it after a newline.
        assertEquals("hello kind\nsecond world", view.getText().toString());
    }

    @Test
    public void inputMethodContentIsHandedBack() {
        ContentInfo payload = new ContentInfo.Builder(clip, ContentInfo.SOURCE_INPUT_METHOD).build();
        // Getting the same payload back means nothing was consumed, which the unchanged text
        // confirms.
        assertSame(payload, view.performReceiveContent(payload));
        assertEquals("hello cruel world", view.getText().toString());
    }
}

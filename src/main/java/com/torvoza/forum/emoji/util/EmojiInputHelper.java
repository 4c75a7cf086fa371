/*
 * Inserts an emoji's code text at the cursor, drawn as its image, and deletes by sending a Delete
 * key press to the field.
 */
package com.torvoza.forum.emoji.util;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.widget.EditText;

import com.torvoza.forum.emoji.entity.EmojiItem;

/**
 * 在输入框里插入、删除表情
 */
public class EmojiInputHelper {

    public static void insertEmoji(EditText editText, EmojiItem emoji) {
        // The field stores the code text, and the ImageSpan only changes how those characters are
        // drawn, so getText() still returns the code.
        SpannableString text = new SpannableString(emoji.getName());
        Drawable drawable = ContextCompat.getDrawable(editText.getContext(), emoji.getResId());
        if (drawable != null) {
            int size = (int) editText.getTextSize();
            // Draws a square at the field's text size, so a 42-pixel text size gives a 42×42
            // image. If the drawable is missing, the plain code text is inserted instead.
            drawable.setBounds(0, 0, size, size);
            text.setSpan(new ImageSpan(drawable), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // getSelectionStart() is -1 when the field has no cursor, so insertion falls back to
        // position 0. A selected range is not replaced.
        int start = Math.max(editText.getSelectionStart(), 0);
        editText.getText().insert(start, text);
    }

    public static void deleteEmoji(EditText editText) {
        // Sending down then up makes one full key press, so the field deletes as it would for the
        // keyboard's delete key.
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }
}

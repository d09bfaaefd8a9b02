package com.ixnefen.app.toutiao.utanedit.richeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 富文本编辑器: a WebView holding one contenteditable page. Formatting runs document.execCommand
 * in the page; the page reports each edit (the HTML, kept for getHtml) and the styles at the
 * cursor (for OnDecorationStateListener) back through a JavaScript interface.
 */
public class RichEditor extends WebView {

    /**
     * Styles the page can report at the cursor.
     */
    public enum Type {
        BOLD,
        ITALIC,
        STRIKETHROUGH,
        BLOCKQUOTE,
        H1,
        H2,
        H3,
        H4
    }

    public interface OnDecorationStateListener {
        /**
         * text is the reported state as sent by the page ("BOLD,H1"), types the same as a list.
         */
        void onStateChangeListener(String text, List<Type> types);
    }

    private static final String EDITOR_HTML = "<!DOCTYPE html><html><head>"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable=no\">"
            + "<style>"
            + "html,body{margin:0;padding:0;height:100%;}"
            + "#editor{min-height:100%;padding:10px;box-sizing:border-box;outline:0;word-wrap:break-word;}"
            + "#editor:empty:before{content:attr(placeholder);color:#999;}"
            + "img{max-width:100%;}"
            + "blockquote{margin:0;padding-left:10px;border-left:3px solid #ccc;color:#666;}"
            + "</style></head><body>"
            + "<div id=\"editor\" contenteditable=\"true\"></div>"
            + "<script>"
            + "var RE={};"
            + "RE.editor=document.getElementById('editor');"
            + "RE.changed=function(){RichEditorBridge.onTextChange(RE.editor.innerHTML);RE.state();};"
            + "RE.state=function(){var items=[];"
            + "if(document.queryCommandState('bold'))items.push('BOLD');"
            + "if(document.queryCommandState('italic'))items.push('ITALIC');"
            + "if(document.queryCommandState('strikeThrough'))items.push('STRIKETHROUGH');"
            + "var block=document.queryCommandValue('formatBlock');"
            + "if(block)items.push(block.toUpperCase());"
            + "RichEditorBridge.onStateChange(items.join(','));};"
            + "RE.exec=function(cmd,value){document.execCommand(cmd,false,value);RE.changed();};"
            + "RE.setHtml=function(html){RE.editor.innerHTML=html;RE.changed();};"
            + "RE.block=function(tag,on){RE.exec('formatBlock',on?'<'+tag+'>':'<p>');};"
            + "RE.insertHtml=function(html){RE.exec('insertHTML',html);};"
            + "RE.focus=function(){RE.editor.focus();var r=document.createRange();r.selectNodeContents(RE.editor);"
            + "r.collapse(false);var s=window.getSelection();s.removeAllRanges();s.addRange(r);};"
            + "RE.editor.addEventListener('input',RE.changed);"
            + "document.addEventListener('selectionchange',RE.state);"
            + "</script></body></html>";

    private boolean isReady = false;
    /**
     * Scripts sent before the page finished loading; they run once it has.
     */
    private List<String> pending = new ArrayList<>();
    private String mContents = "";
    private OnDecorationStateListener mDecorationStateListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "RichEditorBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                isReady = true;
                for (String script : pending) {
                    run(script);
                }
                pending.clear();
            }
        });
        loadDataWithBaseURL("file:///android_asset/", EDITOR_HTML, "text/html", "utf-8", null);
    }

    /**
     * Calls from the page; they arrive on a background thread and are passed to the UI thread.
     */
    private class Bridge {
        @JavascriptInterface
        public void onTextChange(final String html) {
            post(new Runnable() {
                @Override
                public void run() {
                    mContents = html;
                }
            });
        }

        @JavascriptInterface
        public void onStateChange(final String state) {
            post(new Runnable() {
                @Override
                public void run() {
                    stateChanged(state);
                }
            });
        }
    }

    private void stateChanged(String state) {
        if (mDecorationStateListener == null) {
            return;
        }
        List<Type> types = new ArrayList<>();
        for (String name : state.split(",")) {
            for (Type type : Type.values()) {
                if (type.name().equals(name)) {
                    types.add(type);
                }
            }
        }
        mDecorationStateListener.onStateChangeListener(state, types);
    }

    private void exec(String script) {
        if (isReady) {
            run(script);
        } else {
            pending.add(script);
        }
    }

    private void run(String script) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(script, null);
        } else {
            loadUrl("javascript:" + script);
        }
    }

    /**
     * A JavaScript string literal of s.
     */
    private static String quote(String s) {
        return JSONObject.quote(s);
    }

    public void setOnDecorationChangeListener(OnDecorationStateListener listener) {
        mDecorationStateListener = listener;
    }

    public void setHtml(String contents) {
        mContents = contents;
        exec("RE.setHtml(" + quote(contents) + ");");
    }

    /**
     * The editor's HTML as of the last edit reported by the page, or as last set.
     */
    public String getHtml() {
        return mContents;
    }

    public void setPlaceholder(String placeholder) {
        exec("RE.editor.setAttribute('placeholder'," + quote(placeholder) + ");");
    }

    public void setEditorFontSize(int px) {
        exec("RE.editor.style.fontSize='" + px + "px';");
    }

    public void setEditorFontColor(int color) {
        String hex = String.format("#%06X", 0xFFFFFF & color);
        exec("RE.editor.style.color='" + hex + "';");
    }

    public void focusEditor() {
        requestFocus();
        exec("RE.focus();");
    }

    public void undo() {
        exec("RE.exec('undo');");
    }

    public void redo() {
        exec("RE.exec('redo');");
    }

    public void setBold() {
        exec("RE.exec('bold');");
    }

    public void setItalic() {
        exec("RE.exec('italic');");
    }

    public void setStrikeThrough() {
        exec("RE.exec('strikeThrough');");
    }

    /**
     * Makes the paragraph at the cursor a heading of level 1 to 4 (on) or a plain paragraph
     * again. The inline styles the caller passes are kept by the block change itself.
     */
    public void setHeading(int level, boolean on, boolean isItalic, boolean isBold, boolean isStrikeThrough) {
        exec("RE.block('h" + level + "'," + on + ");");
    }

    /**
     * Makes the paragraph at the cursor a quote (on) or a plain paragraph again. The inline
     * styles the caller passes are kept by the block change itself.
     */
    public void setBlockquote(boolean on, boolean isItalic, boolean isBold, boolean isStrikeThrough) {
        exec("RE.block('blockquote'," + on + ");");
    }

    public void insertHr() {
        insertHtml("<hr>");
    }

    public void insertImage(String url, String alt) {
        insertHtml("<img src=\"" + TextUtils.htmlEncode(url) + "\" alt=\"" + TextUtils.htmlEncode(alt) + "\"><br>");
    }

    public void insertLink(String href, String title) {
        insertHtml("<a href=\"" + TextUtils.htmlEncode(href) + "\">" + TextUtils.htmlEncode(title) + "</a>");
    }

    /**
     * Inserts at the page's cursor. The HTML kept here gets it at the end at once, so callers
     * that read getHtml() right after see it; the page's next report replaces it with the page's
     * own HTML.
     */
    private void insertHtml(String html) {
        mContents = (mContents == null ? "" : mContents) + html;
        exec("RE.insertHtml(" + quote(html) + ");");
    }
}

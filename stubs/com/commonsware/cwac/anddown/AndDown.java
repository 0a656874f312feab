/*
 * Stand-in for CommonsWare's cwac-anddown (com.commonsware.cwac.anddown), a JNI wrapper of the
 * hoedown Markdown renderer that no registry serves in a form that fits: only what the app uses.
 * It hands the text on to commonmark-java (org.commonmark:commonmark, served by Maven Central).
 */
package com.commonsware.cwac.anddown;

import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

public class AndDown {

    private final Parser parser = Parser.builder().build();
    private final HtmlRenderer renderer = HtmlRenderer.builder().build();

    /** The Markdown text as HTML. */
    public String markdownToHtml(String raw) {
        return renderer.render(parser.parse(raw));
    }
}

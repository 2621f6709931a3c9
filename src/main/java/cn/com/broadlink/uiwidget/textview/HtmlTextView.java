/*
 * Shows text in a TextView, turning title tags into bold text and anchor tags into underlined
 * accent-colored links that open a browser when tapped. setTextValue enables link handling only
 * when it finds a paired tag. It then builds all spans through one BLSpanUtils builder passed down
 * the recursive parse, and sets the result. Each parse call handles the first title, or else the
 * first link, and recurses on the text on either side of it. Text without either tag kind is set
 * as-is.
 */
package cn.com.broadlink.uiwidget.textview;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import cn.com.broadlink.tool.libs.common.tools.BLIntentSystemUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLSpanUtils;
import cn.com.broadlink.uiwidget.R;

import androidx.appcompat.widget.AppCompatTextView;

import org.jsoup.Jsoup;

import java.util.ArrayList;

import org.jsoup.nodes.Element;

public class HtmlTextView extends AppCompatTextView {


    /**
     * The link opener keeps its trailing space, so only anchors that carry attributes match.
     */
    public static final String[] LABEL_TITLE = {"<title>","</title>"};
    public static final String[] LABEL_HREF = {"<a ","</a>"};

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Appends the text with bold styling and returns the builder so the caller can keep chaining.
     */
    private BLSpanUtils boldTextStyle(BLSpanUtils spanUtils, String valueString){
        return spanUtils.append(valueString).setBold();
    }

    /**
     * Appends the link label underlined in the accent color, with a click span that opens hrefUrl
     * in a browser and logs it. hrefUrl is final because the anonymous span captures it.
     */
    private BLSpanUtils hrefTextStyle(BLSpanUtils spanUtils, String valueString, final String hrefUrl){
        return spanUtils.append(valueString)
                .setForegroundColor(getResources().getColor(R.color.colorAccent))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        BLIntentSystemUtils.toBrowser(getContext(),hrefUrl);
                        BLLogUtils.i("hrefUrl:" + hrefUrl);
                    }
                }).setUnderline();
    }

    /**
     * Requires an opening and a closing marker of the same kind, so a lone closing tag leaves the
     * text plain.
     */
    private boolean isHtmlFormat(String inputString) {
        return  (inputString.contains(LABEL_TITLE[0]) && inputString.contains(LABEL_TITLE[1])) ||
                (inputString.contains(LABEL_HREF[0]) && inputString.contains(LABEL_HREF[1]));
    }

    // Splits the content around the first title (or link) tag, styles that tag and recurses on the text around it.
    private void parseHtmlFormatContent(BLSpanUtils spanUtils, String content) {

        try {
            // Only the first match of each tag is handled in one call.
            Element doc = Jsoup.parse(content);
            ArrayList<Element> arrayListTitle = doc.getElementsByTag("title");

            ArrayList<Element> arrayListHref = doc.getElementsByTag("a");

            // A title wins over a link. A link is handled only when this piece holds no title, and
            // later tags are reached through the recursion on the surrounding pieces.
            if (!arrayListTitle.isEmpty()) {

                String  titleHtml = arrayListTitle.get(0).outerHtml();

                String[]  distinguishStr = new String[2];

                // Locates the tag by its serialized form. If that text is not found verbatim,
                // substring throws and the catch ends this call without appending this piece.
                int distIndex = content.indexOf(titleHtml);

                distinguishStr[0] = content.substring(0 ,distIndex);
                distinguishStr[1] = content.substring(distIndex + titleHtml.length());

                // Recurses on the text before the tag, appends the styled tag once at i = 0, then
                // recurses on the text after it, so output keeps source order. For example,
                // "A<title>T</title>B" yields A, then bold T, then B.
                for (int i = 0; i < 2; i ++) {

                    if (!TextUtils.isEmpty(distinguishStr[i])) {
                        parseHtmlFormatContent(spanUtils, distinguishStr[i]);
                    }

                    if (i != 1) {
                        spanUtils = boldTextStyle(spanUtils, arrayListTitle.get(0).text());
                    } else if (i == 0) {
                        spanUtils = boldTextStyle(spanUtils, arrayListTitle.get(0).text());
                    }
                }

            } else if (!arrayListHref.isEmpty()) {

                String  titleHtml = arrayListHref.get(0).outerHtml();
                // The link text becomes the visible label, and the href attribute becomes the
                // target opened on tap.
                String hrefString = arrayListHref.get(0).text();
                String hrefUrl = arrayListHref.get(0).attr("href");

                String[]  distinguishStr = new String[2];

                int distIndex = content.indexOf(titleHtml);
                if (distIndex < 0) {
                    // The serialized tag can differ from the source text, so take the raw tag span.
                    int startIndex = content.indexOf(LABEL_HREF[0]);
                    int endIndex = startIndex < 0 ? -1 : content.indexOf(LABEL_HREF[1], startIndex);
                    if (endIndex >= 0) {
                        distIndex = startIndex;
                        titleHtml = content.substring(startIndex, endIndex + LABEL_HREF[1].length());
                    }
                }

                // If neither the serialized form nor a raw "<a " to "</a>" span was found,
                // distIndex is still -1 and substring throws into the catch.
                distinguishStr[0] = content.substring(0 ,distIndex);
                distinguishStr[1] = content.substring(distIndex + titleHtml.length());

                for (int i = 0; i < 2; i ++) {

                    if (!TextUtils.isEmpty(distinguishStr[i])) {
                        parseHtmlFormatContent(spanUtils, distinguishStr[i]);
                    }

                    if (i != 1) {
                        spanUtils = hrefTextStyle(spanUtils, hrefString, hrefUrl);
                    } else if (i == 0) {
                        spanUtils = hrefTextStyle(spanUtils, hrefString, hrefUrl);
                    }
                }

            } else {
                // No title or link is left, so the raw piece, including any other markup, is
                // appended unstyled and the recursion stops here.
                spanUtils.append(content);
            }
        } catch (Exception e) {

        }
    }

    public void setTextValue(String valueString) {

        if (isHtmlFormat(valueString)) {
            // LinkMovementMethod is needed for the ClickableSpan links to respond to taps.
            setMovementMethod(LinkMovementMethod.getInstance());

            BLSpanUtils spanUtils = new BLSpanUtils();

            parseHtmlFormatContent(spanUtils, valueString);

            // create builds the styled text from everything appended during the recursion.
            super.setText(spanUtils.create());

        }else{
            super.setText(valueString);
        }
    }
}

/*
 * Draws one node of a vertical timeline by hand: a connecting line, two concentric circles, and
 * text taken from a comma-separated string. setText must run first. It stores the string and
 * resources, reads the node type from characters 1 and 2, counts how many text rows follow the
 * title, and sets the view height through its LinearLayout params. onDraw then splits the string
 * again and places the title, badges and detail fields in columns measured in multiples of the
 * text size, with the type choosing the layout.
 */
package com.ixrilia.slaughter.zhy.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.util.RequestUtils;

public class MineArhivesTv extends TextView {

    private Context context;

    /**
     * Circle centre and radii are raw pixels, while textSize and smallTextSize are dp values
     * converted in onDraw; useSmallSize overwrites all six.
     */
    private int circleX = 28;
    private int circleY = 35;
    private int outerRadius = 18;
    private int innerRadius = 14;
    /**
     * How far the title baseline sits above the bottom of the inner circle, in pixels.
     */
    private int lineGap = 5;
    /**
     * Horizontal shift of the lower end of each connecting line; 0 keeps the lines vertical.
     */
    private int lineWidth = 0;
    private int textSize = 14;
    private int smallTextSize = 11;
    /**
     * 0 unless the last setText received at least 3 characters. While it is 0, onDraw draws nothing.
     */
    private int hasContent = 0;
    /**
     * Number of text-size units below the title baseline that the content uses, set in setText. It
     * fixes the view height and, for type 2, the baseline of the third field.
     */
    private int rowOffset = 0;
    private int contentHeight;
    /**
     * A non-zero value draws the line segment above the circle.
     */
    private int lineVisible = 1;
    /**
     * These hold colour resource ids, not colours; parseArchiveType replaces them only for
     * recognised types.
     */
    private int inCircleColor = R.color.breed_in_circle_breed;
    private int outCircleColor = R.color.breed_out_circle_breed;
    //-1-空，0-配种，1-孕检，2-分娩，3断奶
    private int archiveType = -1;
    private String content;

    /**
     * Set once a '#' is seen and cleared by setText. content loses its '#' on the first draw, so later
     * draws keep the red name colour only through this flag.
     */
    private boolean hasSlash = false;

    /**
     * Assigned in setText; onDraw reads every colour from it, which is one reason drawing waits
     * for setText.
     */
    private Resources resource;

    public MineArhivesTv(Context context) {
        super(context);
        this.context = context;
    }

    public MineArhivesTv(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MineArhivesTv(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hasContent != 0) {
            // Below 600px the smaller sizes are applied, and they are not restored, so the view
            // keeps them on later draws even if it widens.
            if (this.getWidth() < 600) {
                useSmallSize();
            }
            int size = RequestUtils.dpToPx(context, textSize);
            Paint paint = new Paint(Paint.DEV_KERN_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(2);

            if (lineVisible != 0) {
                paint.setColor(resource.getColor(R.color.breed_archives_line));
                // The top segment ends at the circle centre, and the outer circle drawn next
                // covers its end.
                canvas.drawLine(circleX, 0, circleX + lineWidth, circleY, paint);
            }

            paint.setColor(resource.getColor(outCircleColor));
            canvas.drawCircle(circleX, circleY, outerRadius, paint);
            paint.setColor(resource.getColor(R.color.breed_archives_line));
            // The lower segment runs from the bottom of the outer circle to the bottom of the
            // view.
            canvas.drawLine(circleX, circleY + outerRadius, circleX + lineWidth, this.getHeight(),
                    paint);
            paint.setColor(resource.getColor(inCircleColor));
            // Drawn last, so only a ring of the outer colour, outerRadius minus innerRadius wide,
            // stays visible.
            canvas.drawCircle(circleX, circleY, innerRadius, paint);

            // Removing '#' rewrites content, so the split results below never contain it.
            if (content.contains("#")) {
                hasSlash = true;
                content = content.replaceAll("#", "");
            }
            String[] contents = content.split(",");
            //标题
            paint.setTextSize(size);
            // The first field must have at least 4 characters or substring throws; those first
            // four characters form the title.
            canvas.drawText(contents[0].substring(0, 4), circleX + outerRadius,
                    circleY + innerRadius - lineGap, paint);
            // Example: a first field "aaaa bbbb*cc" gives the title "aaaa" and skips index 4. For
            // types 0 and 1 it draws "bbbb" 4 text sizes right of the circle edge and "cc" in the
            // badge.
            if (contents[0].length()>5) {
                paint.setColor(resource.getColor(R.color.breed_txt_blue_pig));
                // Types 2 and 3 draw everything after index 5 as one string, '*' included.
                if (archiveType > 1) {
                    canvas.drawText(contents[0].substring(5), circleX + outerRadius + 4 * size,
                        circleY + innerRadius - lineGap, paint);
                } else if (archiveType > -1) {
                    String[] names = contents[0].split("\\*");
                    if (names[0].length() > 5) {
                        if (hasSlash) {
                            paint.setColor(Color.RED);
                        }
                        canvas.drawText(names[0].substring(5),
                            circleX + outerRadius + 4 * size, circleY + innerRadius - lineGap, paint);
                    }
                    paint.setColor(resource.getColor(R.color.breed_txt_blue_pig));

                    //圆角文本矩形
                    if (names.length > 1 && names[1].length() > 0) {
                        // Badge: a white rounded rectangle about 3.5 text sizes wide near the
                        // right edge. With width 700, size 42, circleX 28 and outerRadius 18 it
                        // spans x 543 to 685.
                        paint.setColor(
                            getResources().getColor(R.color.breed_white));
                        RectF f = new RectF();
                        f.left = this.getWidth() - circleX + outerRadius - size * 3.5f;
                        f.top = circleY + innerRadius - lineGap - size - 10;
                        f.right = this.getWidth() - circleX + outerRadius - 5;
                        f.bottom = circleY + innerRadius - lineGap + 10;

                        canvas.drawRoundRect(f, 25, 25, paint);
                        paint.setColor(resource.getColor(R.color.breed_txt_blue_pig));

                        // Badge text starts 19px inside the rectangle's left edge.
                        canvas.drawText(names[1], f.left + 19, circleY + innerRadius - lineGap - 5,
                            paint);
                    }
                }

            }

            //内容
            paint.setColor(resource.getColor(R.color.breed_txt_back_pig));
            // Detail fields use the smaller text size, but their rows and columns are still spaced
            // in multiples of the larger size.
            paint.setTextSize(RequestUtils.dpToPx(context, smallTextSize));

            // Types 3 and 0 read a second field, and type 2 reads a second and a third. Missing
            // fields are skipped.
            if (archiveType == 3 && contents.length > 1 && contents[1].length() > 1) {
                String[] texts = contents[1].split("\\*");
                if (texts.length > 0 && texts[0].length() > 0) {
                    canvas.drawText(texts[0], circleX + outerRadius + 4 * size,
                        circleY + innerRadius - lineGap + 2 * size, paint);
                }
                if (texts.length > 1 && texts[1].length() > 0) {
                    // The second part's x treats the first part as one text size wide per
                    // character, plus lineGap.
                    canvas.drawText(texts[1],
                        circleX + outerRadius + ((4 + texts[0].length()) * size + lineGap),
                        circleY + innerRadius - lineGap + 2 * size, paint);
                }

            } else if (archiveType == 2) {
                // Up to four parts go to columns 4, 7, 10 and 13 text sizes right of the circle
                // edge, two sizes below the title.
                if (contents.length > 1 && contents[1].length() > 3) {
                    String[] texts = contents[1].split("\\*");
                    if (texts.length > 0 && texts[0].length() > 0) {
                        canvas.drawText(texts[0], circleX + outerRadius + 4 * size,
                            circleY + innerRadius - lineGap + 2 * size, paint);
                    }
                    if (texts.length > 1 && texts[1].length() > 0) {
                        canvas.drawText(texts[1], circleX + outerRadius + 7 * size,
                            circleY + innerRadius - lineGap + 2 * size, paint);
                    }
                    if (texts.length > 2 && texts[2].length() > 0) {
                        canvas.drawText(texts[2], circleX + outerRadius + 10 * size,
                            circleY + innerRadius - lineGap + 2 * size, paint);
                    }
                    if (texts.length > 3 && texts[3].length() > 0) {
                        canvas.drawText(texts[3], circleX + outerRadius + 13 * size,
                            circleY + innerRadius - lineGap + 2 * size, paint);
                    }
                }
                // The third field uses rowOffset as its row, which setText fixes at 4 for type 2,
                // with columns 4, 7 and 13.
                if (contents.length > 2 && contents[2].length() > 2) {
                    String[] texts = contents[2].split("\\*");
                    if (texts.length > 0 && texts[0].length() > 0) {
                        canvas.drawText(texts[0], circleX + outerRadius + 4 * size,
                            circleY + innerRadius - lineGap + rowOffset * size, paint);
                    }
                    if (texts.length > 1 && texts[1].length() > 0) {
                        canvas.drawText(texts[1], circleX + outerRadius + 7 * size,
                            circleY + innerRadius - lineGap + rowOffset * size, paint);
                    }
                    if (texts.length > 2 && texts[2].length() > 0) {
                        canvas.drawText(texts[2], circleX + outerRadius + 13 * size,
                            circleY + innerRadius - lineGap + rowOffset * size, paint);
                    }

                }

            } else if (archiveType == 0 && contents.length > 1 && contents[1].length() > 2) {
                String[] texts = contents[1].split("\\*");
                paint.setTextSize(RequestUtils.dpToPx(context, smallTextSize));
                // Two-by-two grid: parts 0 and 1 go in columns 4 and 17 two sizes down, and parts
                // 2 and 3 four sizes down.
                if (texts.length > 0 && texts[0].length() > 0) {
                    canvas.drawText(texts[0], circleX + outerRadius + 4 * size,
                        circleY + innerRadius - lineGap + 2 * size, paint);
                }
                if (texts.length > 1 && texts[1].length() > 0) {
                    canvas.drawText(texts[1], circleX + outerRadius + 17 * size,
                        circleY + innerRadius - lineGap + 2 * size, paint);
                }
                if (texts.length > 2 && texts[2].length() > 0) {
                    canvas.drawText(texts[2], circleX + outerRadius + 4 * size,
                        circleY + innerRadius - lineGap + 4 * size, paint);
                }
                if (texts.length > 3 && texts[3].length() > 0) {
                    canvas.drawText(texts[3], circleX + outerRadius + 17 * size,
                        circleY + innerRadius - lineGap + 4 * size, paint);
                }

                // Runs only with at least four fields. Field i gets a block whose baseline is 3·i
                // text sizes below the title, so field 2 lies 6 sizes down.
                if (contents.length > 3) {
                    for (int i = 2; i < contents.length; i++) {
                        // Even fields get a separator reaching the right edge, 1.5 sizes above
                        // their block.
                        if (i % 2 == 0) {
                            paint.setColor(resource.getColor(R.color.breed_archives_line));
                            canvas.drawLine(circleX + outerRadius + 4 * size,
                                circleY + innerRadius - lineGap +
                                    size * 3 * i - (size * 3) / 2, this.getWidth(),
                                circleY + innerRadius - lineGap + size * 3 * i - (size * 3) / 2,
                                paint);
                        }
                        paint.setColor(resource.getColor(R.color.breed_txt_back_pig));

                        // Fields over 2 characters without the marker text checked here are drawn
                        // as a name with an optional badge. The rest go to a two-by-two grid one
                        // size above and below the block baseline.
                        if (contents[i].length() > 2 && !contents[i].contains("评分")) {
                            String[] names = contents[i].split("\\*");
                            paint.setColor(resource.getColor(R.color.breed_txt_blue_pig));
                            // The larger size set here and at the badge carries over to later
                            // fields in this branch, because only the else branch resets it.
                            if (names[0].length() > 5) {
                                paint.setTextSize(size);
                            }
                            canvas.drawText(names[0], circleX + outerRadius + 4 * size,
                                circleY + innerRadius - lineGap + size * 3 * i, paint);
                            //圆角文本矩形
                            if (names.length > 1 && names[1].length() > 0) {
                                paint.setColor(
                                    getResources().getColor(R.color.breed_white));
                                RectF fff = new RectF();
                                fff.left = this.getWidth() - circleX + outerRadius - size * 3.5f;
                                fff.top = circleY + innerRadius - lineGap - size - 5 + size * 3 * i;
                                fff.right = this.getWidth() - circleX + outerRadius - 10;
                                fff.bottom = circleY + innerRadius - lineGap + 10 + size * 3 * i;

                                canvas.drawRoundRect(fff, 25, 25, paint);
                                paint.setColor(resource.getColor(R.color.breed_txt_blue_pig));
                                paint.setTextSize(size);
                                canvas.drawText(names[1], fff.left + 19, fff.bottom - 15, paint);
                            }
                        } else {
                            // A field without '*' gives a single part, drawn in the upper-left
                            // slot.
                            String[] names = contents[i].split("\\*");
                            paint.setTextSize(RequestUtils.dpToPx(context, smallTextSize));
                            if (names.length > 0 && names[0].length() > 0) {
                                canvas.drawText(names[0], circleX + outerRadius + 4 * size,
                                    circleY + innerRadius - lineGap - size + size * 3 * i, paint);
                            }
                            if (names.length > 1 && names[1].length() > 0) {
                                canvas.drawText(names[1], circleX + outerRadius + 17 * size,
                                    circleY + innerRadius - lineGap - size + size * 3 * i, paint);
                            }
                            if (names.length > 2 && names[2].length() > 0) {
                                canvas.drawText(names[2], circleX + outerRadius + 4 * size,
                                    circleY + innerRadius - lineGap + size + size * 3 * i, paint);
                            }
                            if (names.length > 3 && names[3].length() > 0) {
                                canvas.drawText(names[3], circleX + outerRadius + 17 * size,
                                    circleY + innerRadius - lineGap + size + size * 3 * i, paint);
                            }

                        }

                    }
                }
            }

        }
    }

    /**
     * Overloads TextView's setText: the string is stored here only, and because onDraw never calls
     * super, TextView renders none of it.
     */
    public void setText(String content) {
        resource = getResources();
        this.content = content;
        hasSlash = false;
        hasContent = 0;
        // Shorter strings replace content and hide the node; type, offsets and height stay as they were.
        // parseArchiveType needs at least 3 characters.
        if (content.length() >= 3) {
            hasContent = 1;

            rowOffset = 0;
            // Resetting before parsing leaves the type at -1 when characters 1–2 match none of the
            // four known labels. Such a node draws only its lines, circles and four-character
            // title.
            archiveType = -1;
            parseArchiveType();
            String[] contents = content.split(",");
            // These tests mirror onDraw's branch conditions, so the reserved height follows what
            // will be drawn.
            if (archiveType == 3 && contents.length > 1 && contents[1].length() > 1) {
                rowOffset = 2;
            } else if (archiveType == 2) {
                // Type 2 always reserves 4 rows, even without detail fields.
                rowOffset = 4;
            } else if (archiveType == 0 && contents.length > 1 && contents[1].length() > 2) {
                rowOffset = 4;
                if (contents.length > 3) {
                    // Example with five fields, each over 2 characters: rowOffset starts at 4,
                    // field 2 adds 4, field 3 adds 2 and field 4 adds 4, ending at 14.
                    for (int i = 2; i < contents.length; i++) {
                        if (contents[i].length() > 2) {
                            if (i % 2 == 0) {
                                rowOffset = rowOffset + 2;
                            }
                            rowOffset = rowOffset + 2;
                        }
                    }
                }
            }

            //后期评分内容多时，高度需要变化
            contentHeight = circleY + innerRadius - lineGap + RequestUtils.dpToPx(context,
                textSize) * (rowOffset + 1);
            // The height is the title baseline plus rowOffset + 1 text sizes; for the five-field
            // example with size 42 that is 44 + 15·42 = 674px. The cast needs LinearLayout params
            // already set on the view.
            LinearLayout.LayoutParams ll =
                (LinearLayout.LayoutParams) this.getLayoutParams();
            ll.height = contentHeight;
            this.setLayoutParams(ll);
        }
    }

    private void parseArchiveType() {
        // Reads the characters at indices 1 and 2, so content needs at least 3 characters. Type 2
        // sets only the inner colour, so its outer ring keeps whatever an earlier call or the
        // default left.
        String nodeType = content.substring(1, 3);
        if ("断奶".equals(nodeType)) {
            archiveType = 3;
            outCircleColor = R.color.breed_out_circle_weaning;
            inCircleColor = R.color.breed_in_circle_weaning;
        } else if ("分娩".equals(nodeType)) {
            archiveType = 2;
            inCircleColor = R.color.breed_in_circle_birth;
        } else if ("孕检".equals(nodeType)) {
            archiveType = 1;
            outCircleColor = R.color.breed_out_circle_check;
            inCircleColor = R.color.breed_in_circle_check;
        } else if ("配种".equals(nodeType)) {
            archiveType = 0;
            inCircleColor = R.color.breed_in_circle_breed;
            outCircleColor = R.color.breed_out_circle_breed;
        }
    }


    /**
     * Stores the flag only; the change shows on the next draw.
     */
    public void setLineVisible(int visible, boolean isSetHeight) {
        this.lineVisible = visible;
    }

    // smaller circle and text sizes for narrow views
    private void useSmallSize() {
        // These values move the title baseline (circleY + innerRadius - lineGap) from 44 to 26px.
        circleX = 18;
        circleY = 23;
        outerRadius = 11;
        innerRadius = 8;
        textSize = 12;
        smallTextSize = 10;
    }


}

/*
 * Shows the report's pages as tiles in an OpenGL cover flow and returns the page the user taps.
 * onCreate reads page counts, sheet names, per-sheet page numbers and the report ID from the
 * launching Intent, then wires a listener that asks getBitmap for each tile. getBitmap takes the
 * page snapshot cached for this report, or a stock drawable, and draws a header band over it with
 * a shortened sheet name and an "n/total" label. A tap on the top tile goes through mHandler,
 * which returns the chosen page under "newPage" and finishes the activity.
 */
package com.fr.android.report;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fr.android.chart.IFChartTextAttr;
import com.fr.android.chart.base.IFGlyphUtils;
import com.fr.android.report.core.DynamicNumberList;
import com.fr.android.stable.IFDeviceUtils;
import com.fr.android.stable.IFResourceUtil;

/**
 * CoverFLow
 */
public class IFGalleryActivity extends Activity {

    private IFCoverFlowOpenGL mCoverFlow;

    private Paint photoPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);

    /**
     * Posts the tapped page back to the caller. It is created in the constructor, so it exists
     * before onCreate registers the listener that uses it.
     */
    private Handler mHandler;

    /**
     * Height in pixels of the header band on each tile; the page image is squeezed into the rows
     * below it.
     */
    private static final int TOP_HEIGHT = 60;
    private static final int TEXT_Y = 45;
    /**
     * Used only to measure sheet names for shortening; the names are drawn at text size 27.
     */
    private static final float SHEET_NAME_TEXT_SIZE = 30;

    private static final int BACKGROUND_COLOR = Color.WHITE;
    private static final int TEXT_COLOR = Color.BLACK;

    private static final int LINE_COLOR = Color.rgb(204, 204, 204);

    private static final int SHEET_TEXT_COLOR = Color.BLUE;

    private String[] sheets;
    protected DynamicNumberList sheetTotalPageList = new DynamicNumberList(1);

    private int totalPageIndex;
    private int totalPages;
    private String reportID;

    public IFGalleryActivity() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Intent intent = new Intent();
                // msg.what carries the page computed from the tile position, and any value not
                // above zero is sent as 0.
                intent.putExtra("newPage", msg.what > 0 ? msg.what : 0);
                setResult(IFReportContentUI.PAGE_CHOSEN, intent);
                finish();
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        totalPageIndex = intent.getIntExtra("totalPageIndex", 1);
        totalPages = intent.getIntExtra("totalPages", 1);
        sheets = intent.getStringArrayExtra("sheets");
        int[] sheetsPageNumbers = intent.getIntArrayExtra("sheetsPageNumbers");
        if (sheetsPageNumbers != null) {
            for (int i = 0; i < sheetsPageNumbers.length; i++) {
                // Each entry is stored at the same index, one per sheet; without this extra, the
                // list keeps its initial contents.
                sheetTotalPageList.set(i, sheetsPageNumbers[i]);
            }
        }
        reportID = intent.getStringExtra("reportID");

        mCoverFlow = new IFCoverFlowOpenGL(this);
        mCoverFlow.setCoverFlowListener(new IFCoverFlowOpenGL.CoverFlowListener() {
            @Override
            public int getCount(IFCoverFlowOpenGL coverFlow) {
                return totalPages;
            }

            @Override
            public Bitmap getImage(IFCoverFlowOpenGL coverFlow, int position) {
                //获取每一页图标
                return IFGalleryActivity.this.getBitmap(position);
            }

            @Override
            public void tileOnTop(IFCoverFlowOpenGL coverFlow, int position) {
            }

            @Override
            public void topTileClicked(IFCoverFlowOpenGL coverFlow, int position) {
                // Positions count down from the last page: with 10 pages, position 0 sends 10 and
                // position 9 sends 1. setSelection below uses the same mapping, so totalPageIndex
                // 3 selects position 7.
                mHandler.sendEmptyMessage(totalPages - position);
            }
        });
        mCoverFlow.setSelection(totalPages - totalPageIndex);

        mCoverFlow.setBackgroundTexture(IFResourceUtil.getDrawableId(this, "fr_index_background"));

        setContentView(mCoverFlow);
    }

    //这个报表在第几个sheet下，从0开始
    protected int getReportSheetIndex(int currentPageIndex) {
        // Without sheet names, the page index is returned unchanged as the sheet index.
        if (sheets != null && sheets.length > 0) {
            return sheetTotalPageList.getValueIndex(currentPageIndex);
        }
        return currentPageIndex;
    }

    protected int getTotalPages() {
        if (sheets != null && sheets.length > 0) {
            // Without sheet names, the totalPages extra is used instead.
            return sheetTotalPageList.getRangeValue(0, sheets.length);
        }

        return totalPages;
    }

    private String getSheetName(int pageIndex) {
        String name = "sheet" + (pageIndex + 1);
        // The default is "sheet" plus the one-based page, e.g. "sheet3" for index 2. It is
        // replaced only when the page is below getTotalPages and its sheet index is within sheets.
        if (sheets != null && getTotalPages() > pageIndex) {
            int sheetIndex = getReportSheetIndex(pageIndex);
            if (sheetIndex < sheets.length) name = sheets[sheetIndex];
        }
        double subLength = IFDeviceUtils.getScreenWidth(this) / 3.00D;

        IFChartTextAttr textAttr = new IFChartTextAttr((int) SHEET_NAME_TEXT_SIZE);
        textAttr.getFont().setFontName("bold");
        if (IFGlyphUtils.calculateTextDimensionWithNoRotation(name, textAttr).getWidth() < subLength) {
            return name;
        }
        // Characters are added one at a time, and the first prefix whose width reaches a third of
        // the screen is returned with "...". On a 1080-pixel-wide screen the limit is 360.
        String sub = "";
        for (int charIndex = 0; charIndex < name.length(); charIndex++) {
            sub += name.charAt(charIndex);
            if (IFGlyphUtils.calculateTextDimensionWithNoRotation(sub, textAttr).getWidth() < subLength) continue;
            else return sub + "...";
        }
        return name;
    }

    /**
     * currentIndex从0开始
     */
    private Bitmap getBitmap(int currentIndex) {
        int page = currentIndex + 1;
        String pageStr = page + "/" + totalPages;
        String sheetName = getSheetName(currentIndex);


        // The snapshot cache is keyed by the one-based page and the report ID; when nothing is
        // cached, the placeholder drawable is used so every tile still gets an image.
        Bitmap origin = IFReportCachePages.getCacheReportBitmap(page, reportID);
        if (origin == null) {
            origin = BitmapFactory.decodeResource(getResources(), IFResourceUtil.getDrawableId(this, "report_cover_flow"));
        }
        int width = origin.getWidth();
        int height = origin.getHeight();

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        if (result == null) {
            result = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
        } else {
            Canvas canvas = new Canvas(result);

            if (photoPaint == null) {
                photoPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
            }
            photoPaint.setDither(true);
            photoPaint.setFilterBitmap(true);
            photoPaint.setAntiAlias(true);

            photoPaint.setColor(BACKGROUND_COLOR);
            canvas.drawRect(0, 0, width, height, photoPaint);

            //图片下移，顶部留给文字
            canvas.drawBitmap(origin, new Rect(0, 0, width, height), new Rect(0, TOP_HEIGHT, width, height), photoPaint);

            photoPaint.setTextSize(27f);
            photoPaint.setFakeBoldText(true);
            // The sheet name is drawn left-aligned only under the same condition that getSheetName
            // uses to pick a real name.
            if (sheets != null && getTotalPages() > currentIndex) {
                photoPaint.setColor(SHEET_TEXT_COLOR);
                canvas.drawText(sheetName, 0, TEXT_Y, photoPaint);
            }

            photoPaint.setColor(TEXT_COLOR);
            // Centres the label: width minus the text width is cast to int and halved by the
            // shift. A 400-pixel bitmap with a 60-pixel label therefore starts at x 170.
            int x = (int) (width - photoPaint.measureText(pageStr)) >> 1;

            canvas.drawText(pageStr, x, TEXT_Y, photoPaint);


            photoPaint.setColor(LINE_COLOR);
            photoPaint.setStrokeWidth(1f);
            // A grey rule at TOP_HEIGHT separates the header text from the page image.
            canvas.drawLine(0f, TOP_HEIGHT, width, TOP_HEIGHT, photoPaint);
            canvas.save(Canvas.ALL_SAVE_FLAG);

            canvas.restore();
        }

        return result;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

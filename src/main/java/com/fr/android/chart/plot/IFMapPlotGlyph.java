/*
 * Lays out, draws and hit-tests a map chart whose regions are data points, and supports drilling
 * into a sub-map and coming back. Map geometry comes from a shared map helper that is filled from
 * memory, a local database or the server, in that order. Layout scales each region's outline to
 * the plot bounds, colours it by a condition or a value range, and places a centred label that is
 * dropped on overlap. Drilling down records the map name and chosen point for each layer, so that
 * returning can restore both. The current map name decides which series is laid out and which tip
 * point is chosen.
 */
package com.fr.android.chart.plot;

import android.content.ContentValues;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.base.IFColorBackground;
import com.fr.android.base.IFShape;
import com.fr.android.cache.IFCacheManager;
import com.fr.android.chart.AffineTransform;
import com.fr.android.chart.IFChartAttrBackground;
import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFChartPaintStateType;
import com.fr.android.chart.IFChartTextGlyph;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.base.IFChartMapAttr;
import com.fr.android.chart.base.IFChartMapHelper;
import com.fr.android.chart.base.IFChartMapType;
import com.fr.android.chart.legend.IFLegendGlyph;
import com.fr.android.chart.legend.IFLegendItem;
import com.fr.android.chart.legend.marker.IFLineMarkerIcon;
import com.fr.android.chart.plot.datapoint.IFDataPoint;
import com.fr.android.chart.plot.datapoint.IFDataPoint4Map;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartGeneralPath;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFLogger;
import com.fr.android.ui.Callback;
import com.fr.android.utils.IFContextManager;
import com.fr.android.utils.IFNetworkHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地图Plot
 */
public class IFMapPlotGlyph extends IFPlotGlyph {
    /**
     * Vertical gap, in drawing units, added below a label that was moved because it lay wholly
     * outside its region.
     */
    private static final int FOUR = 4;
    /**
     * Name of the map now shown; drilling down and returning change it, and only data points whose
     * series name equals it get a shape.
     */
    private String mapName = "";
    private boolean isSvgMap = false;

    private boolean isHeatMap = false;

    /**
     * Stays true while the JSON constructor makes its first map request, which selects the init
     * request names in checkVersionID; the JSON constructor then sets it false.
     */
    private boolean isInitState = true;
    private int heatIndex = 0;
    private IFChartMapType mapType = IFChartMapType.Map_Normal;
    /**
     * Depth of the drill-down layer now shown, starting at 0, and kept within 0 to the series
     * count minus one by checkShowIndex.
     */
    private int showLayerIndex = 0;
    /**
     * For each layer index, the map name that was shown before drilling down from that layer;
     * returnBackToLayer reads it back. These three vectors are created only by the JSON
     * constructor.
     */
    private Vector<String> fromName;
    /**
     * For each layer index, the category index of the chosen tip point at the moment of drilling
     * down, read back by initDataTipFrom.
     */
    private Vector<Integer> fromCateIndex;
    private Vector<Integer> fromSerIndex;

    /**
     * 文本布局检测使用的list
     */
    private List<IFChartRect> addedBounds = new ArrayList<IFChartRect>();
    /**
     * Tip area height computed in dataTipInfoDoLayout and reapplied by setChooseTipRect on each
     * layout.
     */
    private double dataTipGap = 0;

    /**
     * 是否需要重新初始化提示信息
     */
    private boolean needInitDataTip = false;
    
    /**
     * Value-range colouring used for region backgrounds and legend items when no background
     * condition applies; it may be null.
     */
    private IFMapHotAreaColor mapAreaColor;
    
    public IFMapPlotGlyph() {
	}

	/**
	 * isInitState keeps its initial true here, so the map request made by this constructor uses
	 * the init request names.
	 */
	public IFMapPlotGlyph(String mapName, int versionId, IFChartGlyph event) {
		this.mapName = mapName;
		this.doSomeMapJS(mapName, versionId, event);
	}

	public IFMapPlotGlyph(JSONObject jo, IFChartGlyph event) {
		super(jo);
		if (jo != null) {
			this.isSvgMap = jo.optBoolean("isSvgMap", false);
			mapName = jo.optString("mapName", "");
			mapAreaColor = new IFMapHotAreaColor(jo.optJSONObject("mapAreaColor"));
			isHeatMap = jo.optBoolean("isHeatMap",false);
			heatIndex = jo.optInt("heatIndex", 0);
			mapType = IFChartMapType.parse(jo.optInt("mapType"));
			fromName = new Vector<String>();
			fromCateIndex = new Vector<Integer>();
			fromSerIndex = new Vector<Integer>();

			// The field initializer makes this true on construction, so the first map load always
			// happens here, and later requests use the drill-down request name.
			if(isInitState){
				doSomeMapJS(mapName, jo.optInt("versionid"), event);
				isInitState = false;
			}
		}
	}

	/**
	 * Does nothing, so no axis glyphs are laid out for this plot.
	 */
	@Override
	public void layoutAxisGlyph() {

	}

	/**
	 * 布置数据点图元实现
	 */
	@Override
	public void layoutDataSeriesGlyph() {
		// Cleared on every layout so that overlap checks only compare labels placed in this pass.
		addedBounds.clear();
		// 文字显示位置
		List<IFChartRect> textShapes = new ArrayList<IFChartRect>();
		AffineTransform mapTransorm = getTransorm();
		IFChartMapAttr chartMapAttr = IFChartMapHelper.getInstance().getMapAttr(mapName, isSvgMap);
		// Without loaded geometry for the current map the method returns before refreshDataTip,
		// leaving the points as they were.
		if (mapTransorm == null || chartMapAttr == null) {
			return;
		}
		for (int i = 0; i < getSeriesSize(); i++) {
			IFDataSeries ifDataSeries = getSeries(i);
			int dpLen = ifDataSeries.getDataPointCount();
			for (int j = 0; j < dpLen; j++) {
				IFDataPoint ifDataPoint = ifDataSeries.getDataPoint(j);
				dealDataPoint(ifDataPoint, mapTransorm, textShapes, ifDataSeries.getPaintState(), chartMapAttr);
			}
		}
		this.refreshDataTip();
    }


    /**
     * Points outside the current map, with a null value, or in a series whose paint state skips
     * layout get no drawing glyph. Other points get a shape glyph holding their region path scaled
     * to the plot. A background condition takes priority over mapAreaColor for colouring. A region
     * with no path, or a path with no x coordinates, keeps an empty shape glyph and gets no label
     * placement.
     */
    private void dealDataPoint(IFDataPoint ifDataPoint, AffineTransform mapTransorm, List<IFChartRect> textShapes, IFChartPaintStateType stateType, IFChartMapAttr chartMapAttr) {
        if(IFComparatorUtils.equals(ifDataPoint.getSeriesName(), mapName)){
            if(ifDataPoint.isValueIsNull() || IFChartPaintStateType.notCalculateLayout(stateType)){
                ifDataPoint.setDrawImpl(null);
                ifDataPoint.setDataLabel(null);
            } else {
                IFShapeGlyph shapeGlyph = new IFShapeGlyph();
                ifDataPoint.setDrawImpl(shapeGlyph);

                IFChartGeneralPath chartGeneralPath = chartMapAttr.getShapePath(ifDataPoint.getCategoryOriginalName());
                if (chartGeneralPath != null && chartGeneralPath.getXSize() >= 1) {
                    // 将path映射到背景层上
                    chartGeneralPath = chartGeneralPath.transform(mapTransorm);
                    shapeGlyph.setShape(chartGeneralPath);
                    // 将区域染色
                    if (getConditionCollection().getAttr(ifDataPoint).isContains(new IFChartAttrBackground()) != null) {
                        shapeGlyph.dealCondition(getConditionCollection(), ifDataPoint, createColors4Series());
                    } else if(mapAreaColor != null){
                    	int color = mapAreaColor.getColorWithValue(ifDataPoint.getValue());
                    	if(ifDataPoint.isValueIsNull()){
                    		shapeGlyph.setBackground(null);
                    	}else{
                    		IFColorBackground iFColorBackground = IFColorBackground.getInstance(color);
                    		shapeGlyph.setBackground(iFColorBackground);
                    	}
                    }
                    // 对数据点文字部分进行处理
                    dealDataPointType(ifDataPoint, ifDataPoint.getDataLabel(), chartGeneralPath, textShapes);
                }
            }
        } else {
            ifDataPoint.setDrawImpl(null);
            if(ifDataPoint.getDataLabel() != null){
                ifDataPoint.getDataLabel().setBounds(null);
            }
        }
    }

    /**
     * Centres the label's preferred size on the region's bounding box. For example, bounds
     * (0,0,100,50) and a 20 by 10 label give a rectangle at (40,20). It may then be moved to fit
     * the region, and it is kept only if it does not overlap a label already placed. When
     * notDealDataPointLabel says to skip, the bounds of an existing label are cleared.
     */
    private void dealDataPointType(IFDataPoint dataPoint, IFChartTextGlyph txt, IFChartGeneralPath path, List<IFChartRect> textShapes) {
        IFChartTextGlyph textLabel = txt;

        if (notDealDataPointLabel(dataPoint, txt)) {
            // 标签不进行布局
            if(textLabel != null){
                textLabel.setBounds(null);
            }
        } else {
            // 标签文字区布局处理
            IFChartDimension textDimension = textLabel.preferredDimension();

            IFChartRect pathBounds = path.getBounds2D();
            double width = textDimension.getWidth();
            double height = textDimension.getHeight();
            double x = pathBounds.getX() + pathBounds.getWidth() / 2.0 - width / 2.0;
            double y = pathBounds.getY() + pathBounds.getHeight() / 2.0 - height / 2.0;
            IFChartRect textRect = new IFChartRect(x, y, width, height);

            //使给出的矩形被面包含{区域的边框矩形（外切矩形）不在面中，可能重叠（切割）；或者区域的边框矩形（外切矩形）完全在面中，不重叠}
            this.makeLableContained(textRect, path);

            //改变布局使文字处于切割的矩形中，会话因为显示不下，导致不完全重叠而不显示的文字合理显示全
            //防止底部的那些文字，文字显示不完全的不显示，并且防止文字重叠导致大家为重叠到一起
            if (!this.isOverlapped(textRect)) {
                textLabel.setBounds(textRect);
            }
        }
    }

    //接受的矩形不完全在面中，将矩形按照面的大小分类移动，使符合
    private void makeLableContained(IFChartRect textRect, IFChartGeneralPath pathShape) {
        //面的中心点
        double centerX = this.getMiddle(pathShape.getXX());
        double centerY = this.getMiddle(pathShape.getYY());

        // If the centre of the region's bounding box lies inside the region, or the label is
        // larger than that box, or the label already touches the region, the rectangle is left
        // where it is.
        if (pathShape.isContains(new IFPoint2D(centerX, centerY))) {//面包含中心点
            //面的外切矩形完全在面内部，面肯定包含面的中心点（极不可能的状态，姑且假设）
        } else {
            if (textRect.largerThan(pathShape.getBounds2D())) {
                //大于设定不用设定
            } else {
                if (pathShape.intersect(textRect)) {
                    //矩形的一部分在面外面
                } else {
                    //矩形完全在面外面
                    double maxX = this.findMax(pathShape.getXX());
                    double minY = this.findMin(pathShape.getYY());
                    double minX = this.getMiddle(pathShape.getXX());
                    double maxY = this.getMiddle(pathShape.getYY());

                    // The fallback box runs from the horizontal middle to the largest x, and from
                    // the smallest y to the vertical middle.
                    IFChartRect boundsRect = new IFChartRect(minX, minY, maxX - minX, maxY - minY);

                    double x = boundsRect.getX() + boundsRect.getWidth() / 2.0 - textRect.getWidth() / 2.0;
                    double y = boundsRect.getY() + boundsRect.getHeight() / 2.0 - textRect.getHeight() / 2.0;

                    // When the centred position's midpoint is outside the region, the label shifts
                    // left by half its width. It is then pushed down by its own height plus FOUR.
                    if (!pathShape.isContains(new IFPoint2D(x + textRect.getWidth() / 2.0, y + textRect.getHeight() / 2.0))) {
                        x -= textRect.getWidth() / 2.0;
                    }
                    textRect.setX(x);
                    y += textRect.getHeight();
                    y = y + FOUR;
                    textRect.setY(y);
                }
            }
        }
    }

    //进行文字布局的时候判断布局的文字是否和先前布局的内容重叠
    private boolean isOverlapped(IFChartRect textRect) {
        // Two rectangles count as overlapping when any corner of one lies inside the other, so a
        // cross-shaped overlap with no corner inside either side is not caught. A rectangle that
        // passes is added to addedBounds as a side effect, so calling order decides which label
        // wins: the first one placed stays.
        boolean isContained = false;
        for (int i = 0; i < addedBounds.size(); i++) {
            IFChartRect pathRect = addedBounds.get(i);
            double pathX1, pathX2, pathY1, pathY2;
            pathX1 = pathRect.getX();
            pathX2 = pathRect.getX() + pathRect.getWidth();
            pathY1 = pathRect.getY();
            pathY2 = pathRect.getY() + pathRect.getHeight();

            if (textRect.isContains(new IFPoint2D(pathX1, pathY1)) || textRect.isContains(new IFPoint2D(pathX1, pathY2))) {
                isContained = true;
                return isContained;
            } else if (textRect.isContains(new IFPoint2D(pathX2, pathY1)) || textRect.isContains(new IFPoint2D(pathX2, pathY2))) {
                isContained = true;
                return isContained;
            }

            double textX1, textX2, textY1, textY2;
            textX1 = textRect.getX();
            textX2 = textRect.getX() + textRect.getWidth();
            textY1 = textRect.getY();
            textY2 = textRect.getY() + textRect.getHeight();
            if (pathRect.isContains(new IFPoint2D(textX1, textY1)) || pathRect.isContains(new IFPoint2D(textX1, textY2))) {
                isContained = true;
                return isContained;
            } else if (pathRect.isContains(new IFPoint2D(textX2, textY1)) || pathRect.isContains(new IFPoint2D(textX2, textY2))) {
                isContained = true;
                return isContained;
            }
        }
        addedBounds.add(textRect);
        return isContained;
    }

    /**
     * Returns the midpoint between the smallest and largest value; array[0] is read first, so an
     * empty array throws.
     */
    public double getMiddle(Float[] array) {
        double max, min;
        max = array[0];
        min = array[0];
        for (int i = 0; i < array.length; i++) {
            max = Math.max(max, array[i]);
            min = Math.min(min, array[i]);
        }
        return (max + min) / 2.0;
    }

    /**
     * Returns the largest value, or 0 for an empty array.
     */
    public double findMax(Float[] array) {
        double result = array.length > 0 ? array[0] : 0;
        for (int i = 0; i < array.length; i++) {
            result = Math.max(result, array[i]);
        }
        return result;
    }

    /**
     * Returns the smallest value, or 0 for an empty array.
     */
    public double findMin(Float[] array) {
        double result = array.length > 0 ? array[0] : 0;
        for (int i = 0; i < array.length; i++) {
            result = Math.min(result, array[i]);
        }
        return result;
    }

    /**
     * Goes up one layer: the map name saved when drilling from the parent layer is restored, and
     * the tip point chosen at that moment is restored as well. At layer 0 nothing happens.
     */
    @Override
    public void returnBackToLayer(){
        if(showLayerIndex > 0){
            showLayerIndex--;
            mapName = getBackNameFrom();
            //防止由于重载地图使showLayer大于地图系列数
            checkShowIndex();
            initDataTipFrom();
        }
    }

    public String getBackNameFrom(){
        return fromName.get(showLayerIndex);
    }

    /**
     * Clamps showLayerIndex to the range 0 to series count minus one. With no series, the first
     * check sets it to -1 and the second check raises it back to 0.
     */
    public void checkShowIndex(){
        if(showLayerIndex >= getSeriesSize()){
            showLayerIndex = getSeriesSize() - 1;
        }

        if(showLayerIndex < 0){
            showLayerIndex = 0;
        }

    }

    /**
     * Looks up the map in the shared helper first, then in the local database, where a hit is
     * registered in the helper. In both cases checkVersionID decides whether the server must be
     * asked. The database connection is closed only on the branch that opens it.
     */
    public void doSomeMapJS(String mapName, int versionId, final IFChartGlyph event) {
        final Map<String, String> param4Paser = new HashMap<String, String>();
        param4Paser.put("mapName", mapName);

        IFChartMapAttr mapAttr = IFChartMapHelper.getInstance().getMapAttr(mapName, isSvgMap);//地图资源

        if (mapAttr != null) {//sdk已经加载过地图，map不为空
        	//地图SVG有改变，防止不刷新
            checkVersionID(mapAttr, versionId, param4Paser, mapName, this, event);
        } else { //没有加载过，尝试到数据库中找
        	IFCacheManager manger = new IFCacheManager(IFContextManager.getDeviceContext());
         	JSONObject jo = manger.getSelectMap(mapName,isSvgMap);
         	if (jo != null) {//数据库中有保存
        		mapAttr = new IFChartMapAttr(jo);
        		IFChartMapHelper.getInstance().addMap(mapName, mapAttr, isSvgMap);
        		//地图SVG有改变，防止不刷新
        		checkVersionID(mapAttr, versionId, param4Paser, mapName, this, event);
        	} else { //数据库中没有，从服务器请求
        		checkVersionID(null, versionId, param4Paser, mapName, this, event);
        	}
        	manger.closeDB();
        }
    }

    /**
     * Asks the server only when there is no local map or its version differs from versionId;
     * otherwise nothing happens.
     */
    private void checkVersionID(IFChartMapAttr chartMapAttr, int versionId, Map<String, String> param4Paser, final String useMapName
            , final IFMapPlotGlyph plotGlyph, final IFChartGlyph event) {

        // The init names are used only while isInitState is true, meaning during the first load
        // from the JSON constructor.
        String fileName = isInitState ? (isSvgMap ? "svginit" : "bitmapinit") : "chartrelate";
        String op = isSvgMap ? "map_getsvg" : "map_layerto";
        // Copies the field so the callback registers the map under the SVG or bitmap kind chosen
        // at request time.
        final boolean isSvgMap = this.isSvgMap;
        // 本地没有地图或版本不一致时，从网络获取
        if (chartMapAttr == null || chartMapAttr.getVersionID() != versionId) {
            // 使用NetworkHelper
            IFNetworkHelper.loadJSONDataAsync(IFBaseFSConfig.getBaseServerURL(), fileName, op, param4Paser, new Callback<JSONObject>() {
                @Override
                public void load(JSONObject object) {
                    // An empty or null reply is ignored, as is a failed request, so the plot keeps
                    // whatever geometry it had.
                    if (object != null && object.length() != 0) {
                        IFCacheManager manger = new IFCacheManager(IFContextManager.getDeviceContext());
                        ContentValues values = loadJsonValueToContentValues(object);
                        manger.update4Table("mapplot", values);
                        manger.closeDB();
                        // 版本不一致，重新缓存，并设置新的Map
                        IFChartMapAttr mapAttr = new IFChartMapAttr(object);
                        IFChartMapHelper.getInstance().addMap(useMapName, mapAttr, isSvgMap);
                        // Re-enters doSomeMapJS with the server's version so the new map is
                        // checked against its own version, then the whole chart is laid out again.
                        plotGlyph.doSomeMapJS(useMapName, object.optInt("versionid"), event);
                        event.refreshLayoutAndChangeAxis();
                    }
                }

                @Override
                public void loadFail() {

                }
            });
        }
    }

    /**
     * Builds the row stored in the mapplot table from a server reply. SVG maps get an svg suffix
     * on their name, so an SVG map and a bitmap map with the same name are stored as separate
     * rows.
     */
    private ContentValues loadJsonValueToContentValues(JSONObject jsonObject) {
        ContentValues values = new ContentValues();
        String suffix = isSvgMap ? "svg" : "";
        if (jsonObject != null) {

            values.put("mapName", jsonObject.optString("mapName") + suffix);
            JSONArray pathMaps = jsonObject.optJSONArray("pathMap");
            if (pathMaps != null) {
                values.put("pathMap", pathMaps.toString());
            }
            JSONArray array_bounds = jsonObject.optJSONArray("imageBounds");
            if (array_bounds != null) {
                values.put("imageBounds", array_bounds.toString());
            }
            // A reply without a versionid is stored as version 1.
            values.put("versionid", jsonObject.optInt("versionid", 1));
        }
        return values;
    }

    /**
     * Drills into the sub-map named by the clicked point when it has one. If the map is already
     * loaded, the switch happens at once. Otherwise it is fetched first with storedID -1, and the
     * switch happens only after a non-empty reply. In both paths the current map name is saved at
     * showLayerIndex before the layer changes.
     */
    @Override
    public void layerToDataPointNext(final IFDataPoint4Map dataPoint4Map, final IFChartGlyph event) {
        if(dataPoint4Map.isHasNextTo() && IFStringUtils.isNotEmpty(dataPoint4Map.getNameLayerTo())){
            final String tmpMapName = dataPoint4Map.getNameLayerTo();

            IFChartMapHelper chartMapHelper = IFChartMapHelper.getInstance();
            if(chartMapHelper.hasMap(tmpMapName, isSvgMap)){
                fromName.add(showLayerIndex, mapName);
                dealLayerIndexAndMapName(dataPoint4Map);
                event.refreshLayoutAndChangeAxis();
            }else{
                final Map<String, String> para = new HashMap<String, String>();
                para.put("mapName", tmpMapName);
                // A stored ID of -1 is sent in place of a known map version.
                para.put("storedID", "-1");
                String op = isSvgMap ? "map_getsvg":"map_layerto";
                IFNetworkHelper.loadJSONDataAsync(IFBaseFSConfig.getCurrentUrl(), "chartrelate", op, para, new Callback<JSONObject>() {
                    @Override
                    public void load(JSONObject object) {
                        if(object != null && object.length() != 0){
                            // doSomeMapJS runs before the layer switch so the fetched map is
                            // registered in the helper under its name before layout looks it up.
                            fromName.add(showLayerIndex, mapName);
                            doSomeMapJS(tmpMapName, object.optInt("versionid"), event);
                            dealLayerIndexAndMapName(dataPoint4Map);
                            event.refreshLayoutAndChangeAxis();
                        }
                    }

                    @Override
                    public void loadFail() {
                        IFLogger.error("Error while loading chartralate");
                    }
                });
            }
        }
    }

    public void dealLayerIndexAndMapName(IFDataPoint4Map dataPoint4Map){

        // chooseDataPoint must be non-null here, because its indexes are saved for the current
        // layer so that returning can restore the tip.
        mapName = dataPoint4Map.getNameLayerTo();

        //点击地图进入下一层级时 显示的提示信息需要改变
        fromCateIndex.add(showLayerIndex, chooseDataPoint.getCategoryIndex());
        fromSerIndex.add(showLayerIndex, chooseDataPoint.getSeriesIndex());

        // The depth grows by one but is clamped to the series count, so a sub-map with fewer
        // series stays within range.
        showLayerIndex++;//绑定图层的索引
        checkShowIndex();//检查是否发生改变

        this.needInitDataTip = true;
    }

    /**
     * Draws the map's own background image into the plot bounds, when the map's geometry is
     * loaded.
     */
    public void drawUseImage(Canvas canvas, Paint paint) {
        IFChartMapAttr mapAttr = IFChartMapHelper.getInstance().getMapAttr(mapName, isSvgMap);
        if (mapAttr != null) {
            mapAttr.drawUseImage(canvas, paint, this.getBounds());
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        drawUseImage(canvas, paint);
        // SVG maps that are not heat maps show only the map image. Region glyphs and labels from
        // the parent draw only for heat maps or bitmap maps.
        if(isHeatMap || !isSvgMap){
            super.draw(canvas, paint);
        }

    }

    /**
     * The shown tip gets the first chance to claim the touch. After that, regions are tried from
     * the fewest path points to the most, and the search stops at the first one that reports a
     * hit.
     */
    @Override
    public void findOnMoveGlyph(IFPoint2D point, IFChartGlyph event) {
        if (chooseDataPoint != null) {
            chooseDataPoint.findOnMoveDataTips(point, event, this.chooseTipRect, LINK_TIP_HANDLER);
            if(event.isHasFound()){
                return;
            }
        }
        //因为大范围面的遍历慢，所以采取面积最小的优先遍历
        IFDataPoint[] dealList = redoListDrawDataPoint(false);
        if (dealList.length > 0) {
            for (IFDataPoint dataPoint : dealList) {
                dataPoint.findOnMoveGlyph(point, event);
                if(event.isHasFound()){
                    return;
                }
            }
        }
    }

    /**
     * Gathers every point that has a shape and sorts them by the number of x coordinates in their
     * path, ascending unless isDescending is set. Every point with a shape must be an
     * IFDataPoint4Map, or the cast throws ClassCastException.
     */
    public IFDataPoint[] redoListDrawDataPoint(final boolean isDescending){
        List<IFDataPoint> dealList = new ArrayList<IFDataPoint>();
        int serSize = getSeriesSize();
        for(int i = 0; i < serSize; i++){
            IFDataSeries series = getSeries(i);
            int dpSize = series.getDataPointCount();
            for(int j = 0; j < dpSize; j++){
                IFDataPoint dataPoint = series.getDataPoint(j);
                if(dataPoint != null && dataPoint.getShape() != null){
                    dealList.add((IFDataPoint4Map)dataPoint);
                }
            }
        }

        IFDataPoint4Map[] arrDataPoint = dealList.toArray(new IFDataPoint4Map[dealList.size()]);

        Arrays.sort(arrDataPoint, new Comparator<IFDataPoint4Map>() {
            @Override
            public int compare(IFDataPoint4Map left, IFDataPoint4Map right) {
                int leftPointSize = 0;
                IFShape shape = left.getShape();
                IFShape rShape = right.getShape();
                if(shape instanceof IFChartGeneralPath){
                    leftPointSize = ((IFChartGeneralPath)shape).getXSize();
                }

                int rightPointSize = 0;
                if(rShape instanceof IFChartGeneralPath){
                    rightPointSize = ((IFChartGeneralPath)rShape).getXSize();
                }
                // A shape that is not a general path counts as zero points, so it sorts first when
                // ascending.
                return isDescending ? rightPointSize - leftPointSize : leftPointSize - rightPointSize;
            }
        });

        return arrDataPoint;
    }

    /**
     * Fits the map image into the plot bounds with one scale for both axes and centres it on the
     * axis that has room left over. For example, a 200 by 100 image in bounds (10,20,400,400)
     * gives scale min(2,4)=2, x offset 10, and y offset 20+(400-200)/2=120.
     */
    private AffineTransform getTransorm() {
        IFChartMapAttr chartMapAttr = IFChartMapHelper.getInstance().getMapAttr(mapName, isSvgMap);
        if (chartMapAttr != null && chartMapAttr.getImageBounds() != null) {
            IFChartRect imageBounds = chartMapAttr.getImageBounds();
            IFChartRect source = new IFChartRect(0, 0, imageBounds.getWidth(), imageBounds.getHeight());
            IFChartRect target = new IFChartRect(getBounds().getX(), getBounds().getY(), getBounds().getWidth(), getBounds().getHeight());
            double min = Math.min(target.getWidth() / source.getWidth(), target.getHeight() / source.getHeight());
            double net_x = target.getX() - source.getX() * min;
            double net_y = target.getY() - source.getY() * min;
            if (source.getWidth() * min < target.getWidth()) {
                net_x += (target.getWidth() - source.getWidth() * min) / 2.0;
            }
            if (source.getHeight() * min < target.getHeight()) {
                net_y += (target.getHeight() - source.getHeight() * min) / 2.0;
            }
            return new AffineTransform(min, 0.0, 0.0, min, net_x, net_y);
        }

        // With no map or no image bounds, the transform is built from all-zero coefficients.
        return new AffineTransform(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
    }

    /**
     * Tips are shown whenever the inherited showDataTip flag is set; this plot adds no further
     * condition.
     */
    @Override
    public boolean isSupportDataTip() {
        return showDataTip;
    }

    /**
     * A new tip point is picked only when none is chosen or after a drill-down. Every call then
     * resets the tip height to dataTipGap.
     */
    public void refreshDataTip() {
        if(chooseDataPoint == null || needInitDataTip){
            this.initDataTip();
            needInitDataTip = false;
        }
        this.setChooseTipRect();
    }

    /**
     * Two passes pick the tip point. The first takes the first point in a laid-out series that has
     * a drawing glyph. If none is found, the second takes the first point of the current map whose
     * layer index is above 0. If neither pass finds one, chooseDataPoint stays null.
     */
    public void initDataTip(){
        boolean isSearch = false;


        //多次尝试，使影响较小
        for(int i = 0; i < getSeriesSize(); i++){
            isSearch = !IFChartPaintStateType.notCalculateLayout(getSeries(i).getPaintState());
            if(isSearch){
                for(int j = 0; j < getSeries(i).getDataPointCount(); j++){

                    IFDataPoint dataPoint = getSeries(i).getDataPoint(j);
                    if(dataPoint != null && dataPoint.getDrawImpl() != null){
                        chooseDataPoint = dataPoint;
                        return;
                    }
                }
            }
        }
        chooseDataPoint = null;
        for(int i = 0; i < getSeriesSize(); i++){
            isSearch = !IFChartPaintStateType.notCalculateLayout(getSeries(i).getPaintState());
            if(isSearch){
                for(int j = 0; j < getSeries(i).getDataPointCount(); j++){
                    IFDataPoint dataPoint = getSeries(i).getDataPoint(j);
                    // The instanceof check lets points of other kinds be skipped here rather than
                    // throw.
                    if(dataPoint != null && dataPoint instanceof IFDataPoint4Map && ((IFDataPoint4Map)dataPoint).getLayerIndex() > 0
                            && IFComparatorUtils.equals(dataPoint.getSeriesName(), mapName)){
                        chooseDataPoint = dataPoint;
                        return;
                    }
                }
            }
        }

    }

    /**
     * Restores the tip point saved when drilling down from this layer, if valid indexes were
     * saved. Vector.add(index, value) inserts, so the saved pair moves to showLayerIndex + 1 and
     * -1 takes its slot.
     */
    private void initDataTipFrom(){
        if(showLayerIndex < fromSerIndex.size()){
            int serIndex = fromSerIndex.get(showLayerIndex);
            int cateIndex = fromCateIndex.get(showLayerIndex);
            if(serIndex >= 0 && cateIndex >= 0 ){
                chooseDataPoint = getSeries(serIndex).getDataPoint(cateIndex);
                fromCateIndex.add(showLayerIndex, -1);
                fromSerIndex.add(showLayerIndex, -1);
             }
        }
    }

    /**
     * Sets the tip point from the given indexes and redraws without a new layout.
     */
    @Override
    public void dealDataTip(int seriesIndex, int categoryIndex, IFChartGlyph glyph) {
        this.chooseDataPoint = getSeries(seriesIndex).getDataPoint(categoryIndex);
        glyph.refreshNoLayoutNoChangeAxis();
    }

    /**
     * Sizes the tip area from the first point that has area values, and takes that height off the
     * top of the content rectangle. For example, 3 title values with a double size of 40 and a
     * single size of 15 give a height of 40+(3-1)*15=70. If no point has area values, nothing is
     * reserved.
     */
    @Override
    public void dataTipInfoDoLayout(IFChartRect content) {
        if(showDataTipInfo){
            final double dataTipInfoDoubleSize = this.getDataTipInfoDoubleSize();
            final double dataTipInfoSingleSize = this.getDataTipInfoSingleSize();
            double titleValueSize;
            double height;

            for(int i = 0; i < getSeriesSize(); i++){
                IFDataSeries series = getSeries(i);
                if(series != null){
                    for(int j = 0; j < series.getDataPointCount(); j++){
                        IFDataPoint4Map dataPoint = (IFDataPoint4Map)series.getDataPoint(j);
                        if(dataPoint == null || dataPoint.getAreaValue() == null){
                            continue;
                        }

                        titleValueSize = dataPoint.getAreaValue().titleValueSize() - 1;
                        height = dataTipInfoDoubleSize + titleValueSize * dataTipInfoSingleSize;
                        this.dataTipGap = height;
                        this.chooseTipRect.setRect(content.getX(), content.getY(), content.getWidth(), height);
                        content.setRect(content.getX(), content.getY() + height, content.getWidth(), content.getHeight() - height);
                        // Only the first point with area values sets the height.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Keeps the tip's position and width and applies the height computed in dataTipInfoDoLayout.
     */
    @Override
    protected void setChooseTipRect(){
        this.chooseTipRect.setRect(this.chooseTipRect.getX(),this.chooseTipRect.getY()
                ,this.chooseTipRect.getWidth(), this.dataTipGap);
    }

    /**
     * Builds one legend item per value range of mapAreaColor, using that range's colour and label,
     * with the range index standing in as the series index. Without mapAreaColor, the legend is
     * left unchanged.
     */
    @Override
    public void initLegendItems(IFLegendGlyph legend) {
    	if(mapAreaColor != null){
    		int len = mapAreaColor.getHotAreaSize();
    		IFLegendItem[] items = new IFLegendItem[len];
    		for(int i = 0; i < len; i++){
    			int color = mapAreaColor.getColorWithIndex(i);
    			String name = mapAreaColor.getLegendLabelWithIndex(i);
    			IFLegendItem item = new IFLegendItem(name, new IFLineMarkerIcon(), color, Color.BLACK);
    			item.setSeriesIndex(i);
    			items[i] = item;
    		}
    		legend.setItems(items);
    	}
    }

    /**
     * Zoom is always turned off for map plots.
     */
    @Override
    public boolean isSupportZoom() {
        return false;
    }
    
    public void setMapAreaColor(IFMapHotAreaColor mapAreaColor) {
		this.mapAreaColor = mapAreaColor;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

    /**
     * Returns the centre of the bounding box of the first laid-out region whose category name
     * matches, or null if no region matches or none has a shape.
     */
    public IFPoint2D getPointByAreaName(String name) {
        for (int i = 0; i < getSeriesSize(); i++) {//每一个系列
            IFDataSeries dataSeries = getSeries(i);
            int categorySize = dataSeries.getDataPointCount();
            for (int j = 0; j < categorySize; j++) {
                IFDataPoint ifDataPoint = dataSeries.getDataPoint(j);
                if (IFComparatorUtils.equals(ifDataPoint.getCategoryOriginalName(), name) && ifDataPoint.getShape() != null) {
                    IFChartRect rect = ifDataPoint.getShape().getBounds2D();
                    if(rect != null){
                        return new IFPoint2D(rect.getCenterX(),rect.getCenterY());
                    }
                }
            }
        }
        return null;
    }

	/**
	 * Reports which geometry kind was used to load and store the map: SVG or bitmap.
	 */
	@Override
	public boolean isSvgMap() {
		return isSvgMap;
	}
}

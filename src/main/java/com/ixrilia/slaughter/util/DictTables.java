/*
 * Holds app-wide lookup tables as public static collections: code-to-label maps for dictionary
 * entries, code-to-code maps that turn short keys into other numeric codes, and lists of bean
 * items. The static block fills the fixed tables once, when the class is first used; the other
 * collections start empty, and since every caller shares the same instances, whatever one caller
 * puts in or clears is seen by all. LinkedHashMap tables iterate in the order of their put calls,
 * while HashMap tables iterate in no set order and are for lookup by key.
 */
package com.ixrilia.slaughter.util;

//数据字典对照的code
public final class DictTables {
	/**
	 * Not final and not set here, so it is null until a caller assigns it and then holds the last
	 * value assigned.
	 */
	public static String currentKey;
	/**
	 * final fixes only the reference; the map contents stay open to any caller's put, remove or
	 * clear.
	 */
	public static final java.util.Map<String, String> breedingTypes = new java.util.LinkedHashMap<String, String>();
	public static final java.util.Map<String, String> farrowTypes = new java.util.LinkedHashMap<String, String>();
	public static final java.util.Map<String, String> inseminationTypes = new java.util.LinkedHashMap<String, String>();
	public static final java.util.Map<String, String> weaningTypes = new java.util.LinkedHashMap<String, String>();
	public static final java.util.Map<String, String> sowStatusTypes = new java.util.LinkedHashMap<String, String>();
	public static final java.util.Map<String, String> unusedTypes = new java.util.LinkedHashMap<String, String>();
	public static final java.util.Map<String, String> enabledStatuses = new java.util.LinkedHashMap<String, String>();
	public static final java.util.Map<String, String> publishStatuses = new java.util.LinkedHashMap<String, String>();
	public static final java.util.Map<String, String> editionNames = new java.util.LinkedHashMap<String, String>();
	/**
	 * This map and several others below are never filled in this class, so they stay empty until
	 * some caller adds to them.
	 */
	public static final java.util.Map<String, String> extraNames = new java.util.LinkedHashMap<String, String>();
	/**
	 * Bean lists start empty here; as shared statics their contents persist until a caller clears
	 * them.
	 */
	public static final java.util.ArrayList<com.ixrilia.slaughter.bean.FeedEntity.FeedItem> feedItems = new java.util.ArrayList<com.ixrilia.slaughter.bean.FeedEntity.FeedItem>();
	public static final java.util.ArrayList<com.ixrilia.slaughter.bean.transfer_process.transfer_processItems> transferProcessItems = new java.util.ArrayList<com.ixrilia.slaughter.bean.transfer_process.transfer_processItems>();
	/**
	 * A separate list of the same item type as transferProcessItems, so adding to or clearing one
	 * leaves the other list unchanged.
	 */
	public static final java.util.ArrayList<com.ixrilia.slaughter.bean.transfer_process.transfer_processItems> selectedTransferItems = new java.util.ArrayList<com.ixrilia.slaughter.bean.transfer_process.transfer_processItems>();
	public static final java.util.Map<String, String> herdNames = new java.util.LinkedHashMap<String, String>();
	public static final java.util.Map<String, String> farmNames = new java.util.LinkedHashMap<String, String>();
	public static final java.util.Map<String, String> pregnancyStatuses = new java.util.LinkedHashMap<String, String>();
	public static final java.util.Map<String, String> lineNames = new java.util.LinkedHashMap<String, String>();
	public static final java.util.List<com.ixrilia.slaughter.bean.DormCdItem> dormItems = new java.util.ArrayList<com.ixrilia.slaughter.bean.DormCdItem>();
	public static final java.util.Map<String, String> sourceNames = new java.util.LinkedHashMap<String, String>();
	public static final java.util.Map<String, String> targetNames = new java.util.LinkedHashMap<String, String>();
	/**
	 * HashMap rather than LinkedHashMap, so iteration order is unspecified and only lookup by key
	 * is dependable.
	 */
	public static final java.util.Map<String, String> productCodes = new java.util.HashMap<String, String>();
	public static final java.util.Map<String, String> pzCodes = new java.util.HashMap<String, String>();
	public static final java.util.Map<String, String> breedCodes = new java.util.HashMap<String, String>();
	public static final java.util.Map<String, String> feedCodes = new java.util.HashMap<String, String>();
	/**
	 * Keyed by the labels that breedingTypes holds as values, not by its codes, so the result of
	 * breedingTypes.get(code) can be passed straight to get here.
	 */
	public static final java.util.Map<String, String> reverseLabels = new java.util.HashMap<String, String>();
	public static final java.util.Map<String, String> feedNames = new java.util.LinkedHashMap<String, String>();
	public static final java.util.Map<String, String> provinceNames = new java.util.LinkedHashMap<String, String>();
	public static final java.util.Map<String, String> pigCategories = new java.util.LinkedHashMap<String, String>();
	public static final java.util.ArrayList<com.ixrilia.slaughter.bean.SaleClientEntity.SaleClientItem> saleItems = new java.util.ArrayList<com.ixrilia.slaughter.bean.SaleClientEntity.SaleClientItem>();
	/**
	 * A separate list from saleItems; nothing in this class copies one into the other.
	 */
	public static final java.util.ArrayList<com.ixrilia.slaughter.bean.SaleClientEntity.SaleClientItem> saleItemsCopy = new java.util.ArrayList<com.ixrilia.slaughter.bean.SaleClientEntity.SaleClientItem>();
	/**
	 * Maps a String key to a whole list of items; get on an absent key returns null, not an empty
	 * list.
	 */
	public static final java.util.Map<String, java.util.ArrayList<com.ixrilia.slaughter.bean.EpiProEntity.EpiProItem>> epiProItems = new java.util.HashMap<String, java.util.ArrayList<com.ixrilia.slaughter.bean.EpiProEntity.EpiProItem>>();
	public static final java.util.Map<String, String> countUnits = new java.util.LinkedHashMap<String, String>();
	public static final java.util.Map<String, String> statusNames = new java.util.LinkedHashMap<String, String>();
	public static final java.util.Map<String, String> publishNames = new java.util.LinkedHashMap<String, String>();
	public static final java.util.Map<String, String> editionLabels = new java.util.LinkedHashMap<String, String>();
	public static final java.util.ArrayList<LabelItem> customerTypes = new java.util.ArrayList<LabelItem>();
	/**
	 * Not final, so any caller can change this shared default for every other caller.
	 */
	public static String defaultValue = "";
	static {
		// customerTypes is a list, not a map, so its order is this add order, with 502986 placed
		// between 502982 and 502983 rather than in numeric order, and finding a code means
		// scanning the list.
		customerTypes.add(new LabelItem("502978", "后备"));
		customerTypes.add(new LabelItem("502979", "怀孕"));
		customerTypes.add(new LabelItem("502980", "哺乳"));
		customerTypes.add(new LabelItem("502981", "断奶"));
		customerTypes.add(new LabelItem("502982", "空怀"));
		customerTypes.add(new LabelItem("502986", "在场"));
		customerTypes.add(new LabelItem("502983", "淘汰"));
		customerTypes.add(new LabelItem("502984", "死亡"));
		customerTypes.add(new LabelItem("502985", "转出"));
		customerTypes.add(new LabelItem("502987", "已售"));
		customerTypes.add(new LabelItem("503000", "其他"));
		
		// Iteration follows this put order, 500062, 500063, 500066, 500065, 500064, not numeric
		// order.
		breedingTypes.put("500062", "正常配种");
		breedingTypes.put("500063", "初配");
		breedingTypes.put("500066", "空胎配种");
		breedingTypes.put("500065", "流产配种");
		breedingTypes.put("500064", "返情配种");
		
		// Plain codes 1 to 6, unlike the six-digit codes in the neighbouring tables.
		farrowTypes.put("1", "正常");
		farrowTypes.put("2", "早产");
		farrowTypes.put("3", "晚产");
		farrowTypes.put("4", "难产");
		farrowTypes.put("5", "剖腹产");
		farrowTypes.put("6", "人工助产");
		
		inseminationTypes.put("500070", "稀释人工");
		inseminationTypes.put("500071", "原精人工");
		inseminationTypes.put("500072", "自然");
		inseminationTypes.put("500073", "冻精");
		
		weaningTypes.put("500259", "母仔同时断奶");
		weaningTypes.put("500260", "母猪断奶");
		
		pregnancyStatuses.put("500076", "流产");
		pregnancyStatuses.put("500077", "空胎");
		pregnancyStatuses.put("500075", "返情");
		pregnancyStatuses.put("500074", "怀孕");
		
		// Two-letter keys mapped to numeric strings from 0 to 10, with no key giving 2.
		productCodes.put("za", "0");
		productCodes.put("cj", "1");
		productCodes.put("pz", "3");
		productCodes.put("rj", "4");
		productCodes.put("fm", "5");
		productCodes.put("dn", "6");
		productCodes.put("sw", "7");
		productCodes.put("tt", "8");
		productCodes.put("xs", "9");
		productCodes.put("hb", "10");
		
		// Finer keys than productCodes, since rj and hb are split into numbered keys, and several
		// keys share a value (pz and rj01 give 2, rj02 to rj05 give 5), so inverting this map
		// would lose keys.
		pzCodes.put("pz", "2");
		pzCodes.put("rj01", "2");
		pzCodes.put("rj02", "5");
		pzCodes.put("rj03", "5");
		pzCodes.put("rj04", "5");
		pzCodes.put("rj05", "5");
		pzCodes.put("fm", "3");
		pzCodes.put("dn", "4");
		pzCodes.put("cj", "9");
		pzCodes.put("hb01", "1");
		pzCodes.put("hb02", "1");
		pzCodes.put("tt", "6");
		pzCodes.put("sw", "7");
		pzCodes.put("xs", "8");
		
		// Values stay strings so the leading zero of codes such as 04 survives; tt, sw, xs and za
		// have no entry here, so get returns null for them.
		breedCodes.put("pz", "04");
		breedCodes.put("rj01", "04");
		breedCodes.put("rj02", "09");
		breedCodes.put("rj03", "10");
		breedCodes.put("rj04", "11");
		breedCodes.put("rj05", "13");
		
		breedCodes.put("fm", "08");
		breedCodes.put("dn", "12");
		breedCodes.put("cj", "03");
		breedCodes.put("hb01", "01");
		breedCodes.put("hb02", "02");
		
		// Uses the unsplit rj and hb keys again; rj and fm both give 2, and za has no entry.
		feedCodes.put("pz", "5");
		feedCodes.put("rj", "2");
		feedCodes.put("fm", "2");
		feedCodes.put("dn", "3");
		feedCodes.put("cj", "9");
		feedCodes.put("hb", "1");
		feedCodes.put("tt", "6");
		feedCodes.put("sw", "7");
		feedCodes.put("xs", "8");
		
		reverseLabels.put("正常配种", "断奶空怀母猪");
		reverseLabels.put("初配", "后备母猪");
		reverseLabels.put("空胎配种", "妊检空怀母猪");
		reverseLabels.put("流产配种", "流产空怀母猪");
		reverseLabels.put("返情配种", "返情空怀母猪");
		
		// The empty-string key is put first, so its entry leads iteration and an empty code finds
		// it instead of null.
		feedNames.put("", "全部");
		feedNames.put("1", "玉米");
		feedNames.put("2", "一级玉米");
		feedNames.put("3", "二级玉米");
		feedNames.put("4", "生物素");
		feedNames.put("5", "磷酸氢钙");
		feedNames.put("6", "43%豆粕");
		feedNames.put("7", "45%豆粕");
		feedNames.put("8", "46%豆粕");
		feedNames.put("9", "VA:50%");
		
		// Iteration follows this put order, not code order; 2538444 has seven digits where the
		// others have six.
		provinceNames.put("100144", "北京市");
		provinceNames.put("100152", "上海市");
		provinceNames.put("100937", "重庆市");
		provinceNames.put("100145", "天津市");
		provinceNames.put("100156", "福建省");
		provinceNames.put("100159", "河南省");
		provinceNames.put("100146", "河北省");
		provinceNames.put("100158", "山东省");
		provinceNames.put("100160", "湖北省");
		provinceNames.put("100153", "江苏省");
		provinceNames.put("100149", "辽宁省");
		provinceNames.put("100155", "安徽省");
		provinceNames.put("100154", "浙江省");
		provinceNames.put("100157", "江西省");
		provinceNames.put("100161", "湖南省");
		provinceNames.put("100164", "海南省");
		provinceNames.put("100147", "山西省");
		provinceNames.put("100167", "云南省");
		provinceNames.put("100166", "贵州省");
		provinceNames.put("100165", "四川省");
		provinceNames.put("100163", "广西");
		provinceNames.put("100162", "广东省");
		provinceNames.put("100173", "新疆");
		provinceNames.put("100172", "宁夏");
		provinceNames.put("100171", "青海省");
		provinceNames.put("100170", "甘肃省");
		provinceNames.put("100169", "陕西省");
		provinceNames.put("100168", "西藏");
		provinceNames.put("100148", "内蒙古");
		provinceNames.put("100150", "吉林省");
		provinceNames.put("100151", "黑龙江");
		provinceNames.put("101406", "香港");
		provinceNames.put("101904", "澳门");
		provinceNames.put("2538444", "台湾省");
		
		// The same short key, such as 1, means different things in pigCategories, countUnits,
		// statusNames and publishNames, so the right table must be chosen before lookup.
		pigCategories.put("1", "公猪");
		pigCategories.put("2", "母猪");
		pigCategories.put("3", "仔猪");
		pigCategories.put("4", "肥猪");
		countUnits.put("0", "头");
		countUnits.put("1", "斤");
		
		// Only statusNames and publishNames are filled here; enabledStatuses and publishStatuses
		// declared above stay empty.
		statusNames.put("0", "未启用");
		statusNames.put("1", "已启用");
		publishNames.put("0", "未公布");
		publishNames.put("1", "已公布");
		
		// These seven-digit codes go into editionLabels; editionNames declared above stays empty.
		editionLabels.put("1854788", "家庭版");
		editionLabels.put("1861791", "中等规模版");
		editionLabels.put("1861793", "大型规模版");
		editionLabels.put("1861794", "个性定制版");
	}
}

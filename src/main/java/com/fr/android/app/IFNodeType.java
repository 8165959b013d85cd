/*
 * Maps the integer node codes used for entry lists (0 directory, 1 CPR, 2 CPT, 3 URL, 4 FRM, 7 BI,
 * -1 unknown) to enum constants and to the activity class that opens each node. The static helpers
 * take raw ints. makeNodeTypeInt also uses an edit-type string to confirm or rewrite codes 1 and
 * 2, and both isUnknown overloads follow the same rules. toString and isSameType are based on the
 * stored index, not on the constant's identity.
 */
package com.fr.android.app;

import com.fr.android.form.IFFormActivity;
import com.fr.android.form.IFFormActivity4BI;
import com.fr.android.form.IFFormActivityWithPath;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.report.IFReportActivity;
import com.fr.android.report.IFReportActivityWithPath;
import com.fr.android.report.IFWebViewActivity;

/**
 * node type
 */

public enum IFNodeType {
	
	
	DIR(0), CPR(1), CPT(2), URL(3), FRM(4), BI(7), NULL(-1);
	
	/**
	 * Repeats the constructor indices as compile-time constants so they can be used as switch case
	 * labels.
	 */
	private static final int N_DIR = 0;
	private static final int N_CPR = 1;
	private static final int N_CPT = 2;
	private static final int N_URL = 3;
	private static final int N_FRM = 4;
	private static final int N_BI = 7;
	
	private int index;
	
	private IFNodeType(int index) {
		this.index = index;
	}
	
	public void praseType(int type) {
		this.index = type;
	}
	
	public int toInt() {
		return index;
	}
	
	/**
	 * view acticity
	 * @param type
	 * @param url
	 * @return
	 */
	public static Class class4Activity(int type, String url) {
		// Stays null for directories, unknown codes and any code without a case, so callers must
		// check the result before starting an activity.
		Class classname = null;
		switch (type) {
		case (N_URL): {
			// The URL must not be null for type 3. ".frm" is tested before ".cpt", so a URL that
			// contains both opens the form viewer. The BI viewer needs both "op=fr_bi" and
			// "cmd=bi_init"; any other URL opens a plain web view.
			if (url.contains(".frm")) {
				classname = IFFormActivityWithPath.class;
			} else if (url.contains(".cpt")) {
				classname = IFReportActivityWithPath.class;
			} else if (url.contains("op=fr_bi") && url.contains("cmd=bi_init")) {
				classname = IFFormActivity4BI.class;
			} else {
				classname = IFWebViewActivity.class;
			}
			break;
		}
		// CPT and CPR share the report viewer.
		case (N_CPT):
		case (N_CPR): {
			classname = IFReportActivity.class;
			break;
		}
		case (N_FRM): {
			classname = IFFormActivity.class;
			break;
		}
		case (N_BI): {
			classname = IFFormActivity4BI.class;
			break;
		}
		}
		return classname;
	}

	/**
	 * 
	 * @param type
	 * @return
	 */
	public static IFNodeType makeNodeType(int type) {
		// Codes without a constant, such as 5 or 6, become NULL.
		IFNodeType newType;
		switch (type) {
		case N_DIR:
			newType = IFNodeType.DIR;
			break;
		case N_CPR:
			newType = IFNodeType.CPR;
			break;
		case N_CPT:
			newType = IFNodeType.CPT;
			break;
		case N_URL:
			newType = IFNodeType.URL;
			break;
		case N_FRM:
			newType = IFNodeType.FRM;
			break;
		case N_BI:
			newType = IFNodeType.BI;
			break;
		default:
			newType = IFNodeType.NULL;
			break;
		}
		return newType;
	}

	/**
	 * 
	 * @param type
	 * @return
	 */
	public static int makeNodeTypeInt(int type, String editType) {
		int newType;
		switch (type) {
		case N_DIR:
			newType = IFNodeType.DIR.toInt();
			break;
		case N_CPR:
			// Code 1 is kept only when the edit type is exactly "cpr"; otherwise it becomes -1,
			// the unknown code.
			if (IFComparatorUtils.equals(editType, "cpr")) {
				newType = IFNodeType.CPR.toInt();
			} else {
				newType = IFNodeType.NULL.toInt();
			}
			break;
		case N_CPT:
			// Code 2 without edit type "cpt" becomes the form code: for example (2, "frm") returns
			// 4.
			if (IFComparatorUtils.equals(editType, "cpt")) {
				newType = IFNodeType.CPT.toInt();
			} else {
				newType = IFNodeType.FRM.toInt();
			}
			break;
		case N_URL:
			newType = IFNodeType.URL.toInt();
			break;
		case N_FRM:
			newType = IFNodeType.FRM.toInt();
			break;
		case N_BI:
			newType = IFNodeType.BI.toInt();
			break;
		default:
			newType = IFNodeType.NULL.toInt();
			break;
		}
		return newType;
	}

	
	/**
	 * 
	 * @param type
	 * @return
	 */
	public boolean isSameType(IFNodeType type) {
		// Compares the stored index codes, so a null argument throws instead of returning false.
		if (this.index == type.toInt()) {
			return true;
		}
		return false;
	}
	
	public static boolean isUnknown(int type) {
		return type < 0;
	}
	
	/**
	 * 判断未识别类型的节点
	 * @param type type
	 * @param editType edittype
	 * @return is unknown
	 */
	public static boolean isUnknown(int type, String editType) {
		// Matches makeNodeTypeInt: code 1 without "cpr" is unknown. Code 2 with another edit type
		// is not unknown here, because it maps to FRM.
		return (type == 1 && !IFComparatorUtils.equals(editType, "cpr")) || type < 0;
	}

	@Override
	public String toString() {
		// The returned name comes from the stored index; an index with no case gives "NULL".
		switch (index) {
		case N_DIR:
			return "DIR";
		case N_CPR:
			return "CPR";
		case N_CPT:
			return "CPT";
		case N_URL:
			return "URL";
		case N_FRM:
			return "FRM";
		case N_BI:
			return "BI";
		default:
			return "NULL";
		}
	}
}

/*
 * Fits a trend curve to x/y samples and turns it into a drawable path. fitting() picks the fit by
 * equation and stores the coefficients in val. drawShape() then samples the fitted function at
 * each whole step across a rectangle and builds the path from the samples, so fitting() has to run
 * first. Moving average is handled differently: ma() builds the path straight from the data during
 * fitting, and drawShape() leaves that path alone.
 */
package com.fr.android.chart.shape;

public class IFTrendLineGlyph extends IFChartFoldLine {
	/**
	 * Fitted coefficients: slope then intercept for linear and log, multiplier then exponent for
	 * exponent and power, and val[j] as the coefficient of x^j for polynomial.
	 */
	private double[] val;
	private IFTrendLineType equation = IFTrendLineType.POLYNOMIAL;
	/**
	 * Polynomial degree; fitting() lowers it for small sample sets and keeps the lowered value for
	 * later fits.
	 */
	private int square = 6;
	private int average = 5;

	public IFTrendLineGlyph() {
		this(null);
	}

	public IFTrendLineGlyph(IFChartGeneralPath path) {
		super(path);
		val = new double[2];
	}

	public void setEquation(IFTrendLineType equation) {
		this.equation = equation;
	}

	public void setAverage(int average) {
		this.average = average;
	}

	public int getAverage() {
		return average;
	}

	public void setSquare(int square) {
		this.square = square;
	}

	public void drawShape(IFChartRect rect) {
		// MA has code 5, so it returns here and keeps the path ma() built.
		if (equation.toInt() < 0 || equation.toInt() > 4) {
			return;
		}
		IFChartGeneralPath path = new IFChartGeneralPath();
		// true while the next visible point has to start a new segment
		boolean is_in = true;
		// One sample per unit of x. For example, x 10 and width 3 give samples 10, 11 and 12.
		for (double i = rect.getX(); i < rect.getWidth() + rect.getX(); i++) {
			double y = calculator(i);
			// NaN values, values below 0 and values past the rect bottom break the curve, so the
			// next visible point starts a new segment with moveTo.
			if (Double.isNaN(y) || y > rect.getHeight() + rect.getY() || y < 0) {
				is_in = true;
				continue;
			}
			if (is_in) {
				path.moveTo((float) i, (float) y);
				is_in = false;
			} else {
				path.lineTo((float) i, (float) y);
			}
		}
		setGeneralPath(path);
	}

	public void fitting(double[] x, double[] y) {
		if (x.length != y.length) {
			return;
		}
		// n points fix at most a degree n-1 polynomial. For example, 4 samples with square 6 give
		// a cubic.
		square = square > x.length - 1 ? x.length - 1 : square;
		if (equation == IFTrendLineType.LINEAR) {
			linear(x, y);
		} else if (equation == IFTrendLineType.POLYNOMIAL) {
			polynomial(x, y, square);
		} else if (equation == IFTrendLineType.LOG) {
			log(x, y);
		} else if (equation == IFTrendLineType.EXPONENT) {
			exponent(x, y);
		} else if (equation == IFTrendLineType.POWER) {
			power(x, y);
		} else if (equation == IFTrendLineType.MA) {
			ma(x, y);
		}
	}

	/**
	 * Returns NaN for MA, which drawShape treats as off-chart.
	 */
	private double calculator(double i) {
		double result = Double.NaN;
		if (equation == IFTrendLineType.LINEAR) {
			result = linearFunc(i);
		} else if (equation == IFTrendLineType.POLYNOMIAL) {
			result = polynomialFunc(i);
		} else if (equation == IFTrendLineType.LOG) {
			result = logFunc(i);
		} else if (equation == IFTrendLineType.EXPONENT) {
			result = exponentFunc(i);
		} else if (equation == IFTrendLineType.POWER) {
			result = powerFunc(i);
		}
		return result;
	}

	/**
	 * Least squares line: slope = (Σx·Σy − nΣxy)/((Σx)² − nΣx²), intercept = (Σy − slope·Σx)/n.
	 * For (0,1), (1,3), (2,5) this gives slope −12/−6 = 2 and intercept (9−6)/3 = 1.
	 */
	private void linear(double[] data_x, double[] data_y) {
		double sum_x = 0, sum_y = 0, sum_x2 = 0, sum_x_y = 0;
		int n = data_x.length;
		for (int m = 0; m < data_x.length; m++) {
			sum_x += data_x[m];
			sum_y += data_y[m];
			sum_x2 += data_x[m] * data_x[m];
			sum_x_y += data_x[m] * data_y[m];
		}
		// The denominator is zero when every x is equal, and val then keeps its previous values.
		if (sum_x * sum_x - n * sum_x2 != 0) {
			val[0] = (sum_x * sum_y - n * sum_x_y) / (sum_x * sum_x - n * sum_x2);
			val[1] = (sum_y - val[0] * sum_x) / n;
		}
	}

	/**
	 * b[i][j] = x[j]^i. For example, x = [2,3] with n = 3 gives rows [1,1], [2,3], [4,9].
	 */
	private double[][] initB(double[] x, int n) {
		double[][] b = new double[n][x.length];
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < x.length; j++) {
				double sum = 1;
				for (int m = 0; m < i; m++) {
					sum *= x[j];
				}
				b[i][j] = sum;
			}
		}
		return b;
	}

	/**
	 * Builds the normal matrix B·Bᵀ, where a[i][j] is the sum of x^(i+j) and a[0][0] is the sample
	 * count. It then factors it in place: U goes on and above the diagonal, and L (with unit
	 * diagonal) goes below it.
	 */
	private double[][] initA(double[] x, int n, double[][] b) {
		double[][] a = new double[n][n];
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				double sum = 0;
				for (int m = 0; m < x.length; m++) {
					sum += b[i][m] * b[j][m];
				}
				a[i][j] = sum;
			}
		}
		for (int j = 1; j < n; j++) {// 将a矩阵的 第一列除以a[0][0]
			a[j][0] = a[j][0] / a[0][0];
		}
		for (int i = 1; i < n; i++) {
			for (int j = i; j < n; j++) {
				double sum_1 = 0;
				for (int m = 0; m < i; m++) {
					sum_1 += a[m][j] * a[i][m];
				}
				a[i][j] = a[i][j] - sum_1;
				// The last column has no row below it, so no L entry is left to fill.
				if (j + 1 == n) {
					break;
				}
				double sum_2 = 0;
				for (int m = 0; m < i; m++) {
					sum_2 += a[m][i] * a[j + 1][m];
				}
				a[j + 1][i] = (a[j + 1][i] - sum_2) / a[i][i];
			}
		}
		return a;
	}

	/**
	 * Solves (B·Bᵀ)·val = B·y for the least squares polynomial coefficients, using the LU factors
	 * from initA.
	 */
	private void polynomial(double[] x, double[] y, int square) {
		int n = square + 1;
		// Happens with no samples, where square becomes −1. A single sample gives n = 1, which
		// fits the constant y.
		if (n < 1) {
			return;
		}
		double[][] b = initB(x, n);
		double[][] a = initA(x, n, b);
		// The array is resized to n so that polynomialFunc evaluates exactly degree n−1.
		val = new double[n];
		double[] u = new double[n];
		double[] uu = new double[n];
		// a矩阵右边向量 B * y向量(向量乘积)
		for (int i = 0; i < n; i++) {
			double sum = 0;
			for (int j = 0; j < x.length; j++) {
				sum += y[j] * b[i][j];

			}
			u[i] = sum;
		}

		uu[0] = u[0];// 获取uu
		// Forward substitution against L; its diagonal is an implied 1, so no division is needed.
		for (int i = 1; i < n; i++) {
			double temp_1 = 0;
			for (int j = 0; j < i; j++) {
				temp_1 += a[i][j] * uu[j];
			}
			uu[i] = u[i] - temp_1;
		}
		// 回代求系数
		val[n - 1] = uu[n - 1] / a[n - 1][n - 1];
		for (int i = n - 2; i >= 0; i--) {
			double temp_2 = 0;
			for (int j = i + 1; j < n; j++) {
				temp_2 += a[i][j] * val[j];
			}
			val[i] = (uu[i] - temp_2) / a[i][i];
		}
	}

	/**
	 * Fits y = a·ln(x) + b as a line over (ln x, y), skipping x ≤ 0 where the logarithm is
	 * undefined.
	 */
	private void log(double[] data_x, double[] data_y) {
		int lenth = 0;
		for (int i = 0; i < data_x.length; i++) {
			if (data_x[i] > 0) {
				lenth += 1;
			}
		}
		double[] new_x = new double[lenth];
		double[] new_y = new double[lenth];
		for (int i = 0, j = 0; i < data_x.length; i++) {
			if (data_x[i] > 0) {
				new_x[j] = Math.log(data_x[i]);
				new_y[j] = data_y[i];
				j++;
			}
		}
		linear(new_x, new_y);
	}

	/**
	 * Fits y = c·e^(kx) by fitting ln y = kx + ln c, keeping only y > 0. For y = 2e^(0.5x) the
	 * line gives slope 0.5 and intercept ln 2.
	 */
	private void exponent(double[] data_x, double[] data_y) {
		int lenth = 0;
		for (int i = 0; i < data_x.length; i++) {
			if (data_y[i] > 0) {
				lenth += 1;
			}
		}
		double[] new_x = new double[lenth];
		double[] new_y = new double[lenth];
		for (int i = 0, j = 0; i < data_y.length; i++) {
			if (data_y[i] > 0) {
				new_x[j] = data_x[i];
				new_y[j] = Math.log(data_y[i]);
				j++;
			}
		}
		linear(new_x, new_y);
		// linear() leaves slope first, but exponentFunc expects the multiplier first, so the
		// values swap and the intercept turns back into c = e^intercept.
		double temp = val[0];
		val[0] = Math.exp(val[1]);
		val[1] = temp;
	}

	/**
	 * Fits y = c·x^k by fitting ln y = k·ln x + ln c, which needs both x and y positive.
	 */
	private void power(double[] data_x, double[] data_y) {
		int lenth = 0;
		for (int i = 0; i < data_x.length; i++) {
			if (data_x[i] > 0 && data_y[i] > 0) {
				lenth += 1;
			}
		}
		double[] new_x = new double[lenth];
		double[] new_y = new double[lenth];
		for (int i = 0, j = 0; i < data_x.length; i++) {
			if (data_x[i] > 0 && data_y[i] > 0) {
				new_x[j] = Math.log(data_x[i]);
				new_y[j] = Math.log(data_y[i]);
				j++;
			}
		}
		linear(new_x, new_y);
		double temp = val[0];
		val[0] = Math.exp(val[1]);
		val[1] = temp;
	}

	/**
	 * Each point is the mean of the last average y values; earlier points average everything so
	 * far. With average 3 and y = [3,6,9,12], the path runs through 3, 4.5, 6 and 9 at the data x
	 * positions.
	 */
	private void ma(double[] x, double[] y) {
		IFChartGeneralPath general = new IFChartGeneralPath();
		for (int i = 0; i < x.length; i++) {
			if (i == 0) {
				general.moveTo((float) x[i], (float) y[i]);
			} else if (i < getAverage()) {
				double total = 0;
				for (int j = 0; j < i + 1; j++) {
					total += y[j];
				}
				general.lineTo((float) x[i], (float) total / (i + 1));
			} else {
				double total = 0;
				for (int j = 0; j < getAverage(); j++) {
					total += y[i - j];
				}
				general.lineTo((float) x[i], (float) total / getAverage());
			}
		}
		setGeneralPath(general);
	}

	private double linearFunc(double i) {
		return val[0] * i + val[1];
	}

	private double polynomialFunc(double i) {
		double result = 0;
		for (int j = 0; j < val.length; j++) {
			result += val[j] * Math.pow(i, j);
		}
		return result;
	}

	/**
	 * A non-positive x has no logarithm, so NaN makes drawShape break the curve there.
	 */
	private double logFunc(double i) {
		if (i <= 0) {
			return Double.NaN;
		}
		return val[0] * Math.log(i) + val[1];
	}

	private double exponentFunc(double i) {
		return val[0] * Math.exp(val[1] * i);
	}

	private double powerFunc(double i) {
		return val[0] * Math.pow(i, val[1]);
	}

	/**
	 * Renders the fitted formula as text, with negative constants written after a minus sign.
	 */
	@Override
	public String toString() {
		String eq = "";
		if (equation == IFTrendLineType.LINEAR) {
			if (val[1] < 0) {
				eq = val[0] + " * x - " + -val[1];
			} else {
				eq = val[0] + " * x + " + val[1];
			}
		} else if (equation == IFTrendLineType.POLYNOMIAL) {
			String symbol = "";
			if (val[0] < 0) {
				symbol = "-";
				eq = -val[0] + "";
			} else {
				symbol = "+";
				eq = val[0] + "";
			}

			// Terms are prepended from low to high power. The sign joining a term to the rest is
			// the sign of the lower term, so symbol carries over one step. For val = [1, −2, 3]
			// the result is "3.0 * POWER(x, 2) - 2.0 * POWER(x, 1) + 1.0".
			for (int j = 1; j < val.length; j++) {
				eq = (val[j] < 0 ? -val[j] : val[j]) + " * POWER(x, " + j + ") " + symbol + " " + eq;
				if (val[j] < 0) {
					symbol = "-";
				} else {
					symbol = "+";
				}
			}
			// After the loop, symbol holds the sign of the leading term.
			if ("-".equals(symbol)) {
				eq = "-" + eq;
			}

		} else if (equation == IFTrendLineType.LOG) {
			if (val[1] < 0) {
				eq = val[0] + " * LN(x) - " + -val[1];
			} else {
				eq = val[0] + " * LN(x) + " + val[1];
			}
		} else if (equation == IFTrendLineType.EXPONENT) {
			eq = val[0] + " * EXP(" + val[1] + " * x)";
		} else if (equation == IFTrendLineType.POWER) {
			eq = val[0] + " * POWER(x, " + val[1] + ")";
		}
		return eq;
	}
}

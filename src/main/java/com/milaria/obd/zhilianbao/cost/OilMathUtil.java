/*
 * Derives one fuel value from the others shown in text views. The view set with setBaseTv names
 * the field that changed, and refersh compares it by reference to pick a formula. A changed total
 * or price gives the volume as total divided by price, shown with the 升 unit; a changed volume
 * gives the price as total divided by volume. Values are read after stripping the unit and ¥
 * signs, and results are formatted to two decimals, with infinite, NaN and bare-.00 results
 * replaced by zero text. refersh2 runs only the changed-total branch.
 */
package com.milaria.obd.zhilianbao.cost;

import android.widget.TextView;

import com.milaria.obd.zhilianbao.cost.util.TextUtil;

import java.text.DecimalFormat;

public class OilMathUtil {
	/**
	 * baseTv is not set by the constructor, so setBaseTv must be called before refersh can pick a
	 * branch.
	 */
	private TextView baseTv, oilTypeTv, priceTv, sumTv, senTv;// senTv油耗
	private double sen;// 油耗
	private double oil;// 油量
	private double price;// 油价
	private double sum;// 总额
	private double base;// 底数
	private String sumString;
	private String baseString;
	private String priceString;
	private String senString;
	private String oilString;

	public OilMathUtil(TextView baseTv, TextView sumTv, TextView priceTv,
			TextView senTv, TextView oilTypeTv) {
		setSumTv(sumTv);
		setPriceTv(priceTv);
		setSenTv(senTv);
		setOilTypeTv(oilTypeTv);
	}

	/**
	 * 刷新各项坐标
	 */
	public void refersh() {
		// Example: a total of ¥300 and a price of ¥6.00 give 300 / 6 = 50, shown as 50.00升; a
		// price of 0 gives infinity, shown as ∞升 and then replaced by 0.00升.
		if (getBaseTv() == getSumTv()) {
			double sen = getDoubleFromTextView(getSumTv())
					/ getDoubleFromTextView(getPriceTv());

			if (getSenTv() != null) {
				getSenTv().setText(formatDouble(sen) + "升");
				if (getSenTv().getText().toString().equals("∞升")// 分母为0
						|| getSenTv().getText().toString().equals(".00升")// 分子为0
						|| getSenTv().getText().toString().toLowerCase()
								.indexOf("nan") >= 0) {
					getSenTv().setText("0.00升");
				}
			}
		} else if (getBaseTv() == getPriceTv()) {
			double sen = getDoubleFromTextView(getSumTv())
					/ getDoubleFromTextView(getBaseTv());
			if (getSenTv() != null) {
				getSenTv().setText(formatDouble(sen) + "升");
				if (getSenTv().getText().toString().equals("∞升")// 分母为0
						|| getSenTv().getText().toString().equals(".00升")// 分子为0
						|| getSenTv().getText().toString().toLowerCase()
								.indexOf("nan") >= 0) {
					getSenTv().setText("0.00升");
				}
			}
		} else if (getBaseTv() == getSenTv()) {
			// The price is the total over the entered volume, for example ¥300 over 50升 gives
			// 6.00; the check below expects the written text to start with ¥.
			double price = getDoubleFromTextView(getSumTv())
					/ getDoubleFromTextView(getBaseTv());
			if (getPriceTv() != null) {
				TextUtil.setTextViewTextAndMoney(getPriceTv(),
						formatDouble(price));
				if (getPriceTv().getText().toString().equals("¥∞")
						|| getPriceTv().getText().toString().equals("¥.00")
						|| getPriceTv().getText().toString().toLowerCase()
								.indexOf("nan") >= 0) {
					getPriceTv().setText("¥0.00");
				}
			}
		} else if (getBaseTv() == getOilTypeTv()) {
			// 油量变化,更新油耗
		}
	}

	/**
	 * 刷新各项坐标
	 */
	public void refersh2() {
		if (getBaseTv() == getSumTv()) {
			double sen = getDoubleFromTextView(getSumTv())
					/ getDoubleFromTextView(getPriceTv());

			if (getSenTv() != null) {
				getSenTv().setText(formatDouble(sen) + "升");
				if (getSenTv().getText().toString().equals("∞升")// 分母为0
						|| getSenTv().getText().toString().equals(".00升")// 分子为0
						|| getSenTv().getText().toString().toLowerCase()
								.indexOf("nan") >= 0) {
					getSenTv().setText("0.00升");
				}
			}
		}
	}

	/**
	 * 格式化金额String
	 * 
	 * @param d
	 * @return
	 */
	private String formatDouble(double d) {
		// The 0.00 pattern keeps at least one integer digit and rounds to two decimals with
		// DecimalFormat's default half-even mode, so 2.5 gives 2.50 and 0.125 gives 0.12.
		DecimalFormat df = new DecimalFormat("0.00");
		String s = df.format(d);
		if(s.endsWith(".0"))// 小数点后不足两位补零
		{
			s+="0";
		}
		return s;
	}

	/**
	 * 从TextView获取double
	 * 
	 * @param tv
	 */
	private double getDoubleFromTextView(TextView tv) {
		// A null view reads as 0.0, so a missing price makes the division infinite or NaN, which
		// refersh then shows as zero.
		if (tv == null) {
			return 0.0;
		}
		// The unit and currency signs are stripped before parsing. Any other non-numeric text
		// gives 0.0.
		String s = tv.getText().toString().trim();
		s = s.replaceAll("升", "").replaceAll("¥", "");
		if (s != null && !s.equals("")) {
			try {
				return Double.parseDouble(s);
			} catch (NumberFormatException e) {
				return 0.0;
			}
		} else {
			return 0.0;
		}
	}

	/**
	 * 某字段变化时的字段
	 * 
	 * @return baseTv
	 */
	public TextView getBaseTv() {
		return baseTv;
	}

	/**
	 * 某字段变化时的字段
	 * 
	 * @param baseTv
	 */
	public void setBaseTv(TextView baseTv) {
		this.baseTv = baseTv;
	}

	/**
	 * 油类型字段
	 * 
	 * @return oilTypeTv
	 */
	public TextView getOilTypeTv() {
		return oilTypeTv;
	}

	/**
	 * 油类型字段
	 * 
	 * @param oilTypeTv
	 */
	public void setOilTypeTv(TextView oilTypeTv) {
		this.oilTypeTv = oilTypeTv;
	}

	/**
	 * 油价格
	 * 
	 * @return priceTv
	 */
	public TextView getPriceTv() {
		return priceTv;
	}

	/**
	 * 油价格
	 * 
	 * @param priceTv
	 */
	public void setPriceTv(TextView priceTv) {
		this.priceTv = priceTv;
	}

	/**
	 * 总金额
	 * 
	 * @return sumTv
	 */
	public TextView getSumTv() {
		return sumTv;
	}

	/**
	 * 总金额
	 * 
	 * @param sumTv
	 */
	public void setSumTv(TextView sumTv) {
		this.sumTv = sumTv;
	}

	/**
	 * 
	 * @return senTv
	 */
	public TextView getSenTv() {
		return senTv;
	}

	/**
	 * 
	 * @param senTv
	 */
	public void setSenTv(TextView senTv) {
		this.senTv = senTv;
	}

	/**
	 * 获取油耗
	 * 
	 * @return
	 */
	public double getSen() {
		// Strips only the 升 unit and does not trim; text that does not parse prints a stack trace
		// and returns 0.0, as does a null view.
		if (senTv != null) {
			String s = senTv.getText().toString().replaceAll("升", "");
			try {
				return Double.parseDouble(s);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return 0.0;
	}

	/**
	 * 获取油价
	 * 
	 * @return
	 */
	public double getPrice() {
		if (priceTv != null) {
			// Works like getSen but strips the ¥ sign, so ¥6.50 reads as 6.5.
			String s = priceTv.getText().toString().replaceAll("¥", "");
			try {
				return Double.parseDouble(s);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return 0.0;
	}
}

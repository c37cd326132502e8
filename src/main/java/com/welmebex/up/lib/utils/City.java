/*
 * Plain data holder for one city: its name, its province number, its order within that province
 * and a number unique across cities, each with a getter and setter. toString returns only the
 * name, so list widgets that render items through toString show the city name.
 */
package com.welmebex.up.lib.utils;

/**
 * 描述：城市的数据结构bean对象
 *
 */
public class City {

	// name of locale
	// 中文名字
	private String name;
	// province_num of locale;
	//省号码;
	private int province_code;
	// code of locale;
	//本省排序号码;
	private int code;
	//唯一标识号码
	private int unique_code;
	
	public City(String name, int province_code, int code, int unique_code) {
		super();
		this.name = name;
		this.province_code = province_code;
		this.code = code;
		this.unique_code = unique_code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getProvince_code() {
		return province_code;
	}

	public void setProvince_code(int province_code) {
		this.province_code = province_code;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	

	public int getUnique_code() {
		return unique_code;
	}

	public void setUnique_code(int unique_code) {
		this.unique_code = unique_code;
	}

	@Override
	public String toString() {
		return name;
	}
}

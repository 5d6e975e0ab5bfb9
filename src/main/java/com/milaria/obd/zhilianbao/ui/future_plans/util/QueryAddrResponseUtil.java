/*
 * Picks address entries out of a QueryAddrResponse by their addressType code. Type "0" is read as
 * home and type "1" as company, and only the first match of each is returned. Every type "3" entry
 * is collected as other. A flag counts as open only when it equals "1".
 */
package com.milaria.obd.zhilianbao.ui.future_plans.util;

import com.lanvevik.service.response.QueryAddrResponse;
import com.lanvevik.service.response.QueryAddrResponse.Address;

import java.util.ArrayList;
import java.util.List;

public class QueryAddrResponseUtil {
	/**
	 * 获取家的地址,假如response 没有数据那么数据为null
	 */
	public Address getHomeList(QueryAddrResponse response){
		if (response == null)
			return null;
		for (int i = 0; i < response.apipateo.body.list.size(); i++){
			Address address = response.apipateo.body.list.get(i);
			// Comparing with the literal first also handles a null addressType without throwing.
			if ("0".equals(address.addressType)){
				return address;
			}
		}
		return null;
	}
	/**
	 * 获取公司的地址,假如response 没有数据那么数据为null
	 */
	public Address getCompanyList(QueryAddrResponse response){
		if (response == null)
			return null;
		for (int i = 0; i < response.apipateo.body.list.size(); i++){
			Address address = response.apipateo.body.list.get(i);
			if ("1".equals(address.addressType)){
				return address;
			}
		}
		return null;
	}
	/**
	 * 获取其他的地址的列表,假如response 没有数据列表为size 为0
	 */
	public List<Address> getOtherLists(QueryAddrResponse response){
		if (response == null)
			return new ArrayList<Address>();
		List<Address> list = new ArrayList<Address>();
		// Entries with types other than "0", "1" or "3" appear in none of the three results.
		for (int i = 0; i < response.apipateo.body.list.size(); i++){
			Address address = response.apipateo.body.list.get(i);
			if ("3".equals(address.addressType)){
				list.add(address);
			}
		}
		return list;
	}
	
	public boolean isInOpen(Address address){
		// Any value other than "1", including null, counts as closed.
		return "1".equals(address.inOpen);
	}
	
	public boolean isOutOpen(Address address){
		return "1".equals(address.outOpen);
	}
}

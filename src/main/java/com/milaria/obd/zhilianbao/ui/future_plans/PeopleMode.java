/*
 * Holds a contact's id, phone and name, copied from either of two server list entries. Equality
 * and hash code use only the id: two entries with the same id but different phone or name are
 * equal, two with null ids are equal, and a null id hashes to 31.
 */
package com.milaria.obd.zhilianbao.ui.future_plans;

import com.lanvevik.service.response.ListShareInfoResponse;
import com.lanvevik.service.response.QueryAddrLoveResponse;

public class PeopleMode {

	public String id=null;
	public String phone = "";
	public String name = "";

	public PeopleMode() {
		super();
	}

	public PeopleMode(ListShareInfoResponse.List oj) {
		super();
		id = oj.id;
		phone = oj.phone;
		name = oj.name;
	}
	
	public PeopleMode(QueryAddrLoveResponse.List oj) {
		super();
		id = oj.id;
		phone = oj.phone;
		name = oj.name;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PeopleMode other = (PeopleMode) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	
	
}

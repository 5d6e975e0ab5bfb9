/*
 * One page of feedback entries; comments starts as an empty list, so a reply without it gives zero
 * rows. Each entry keeps date, content, file and remark as strings.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's feedback; file is a server path starting with "/" or empty.
 */
public class CommentListResponse extends ServiceResponse {
	public String returnCode = "";
	public List<Comments> comments = new ArrayList<Comments>();

	public static class Comments extends ServiceResponse {
		public String date = "";
		public String content = "";
		public String file = "";
		public String remark = "";
	}
}

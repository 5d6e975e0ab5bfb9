/*
 * Keeps saved diagnosis results as a list persisted through CacheUtil under one key. getInstance
 * reloads the list from the cache into the static field on every call. add and remove then work on
 * that field and write the whole list back.
 */
package com.milaria.obd.zhilianbao.ui.diagnose;

import cn.android_mobile.toolkit.CacheUtil;

import com.lanvevik.service.response.DiagnosisCarResponse;

import java.util.ArrayList;

public class NativeDiagnoseResult {

    public final static String KEY_DIAGNOSE_RESULT="diagnose_result";

    public static ArrayList<DiagnosisCarResponse> nativeSouce;

    public static ArrayList<DiagnosisCarResponse> getInstance() {
        nativeSouce= (ArrayList<DiagnosisCarResponse>) CacheUtil.getObject(KEY_DIAGNOSE_RESULT);
        if(nativeSouce==null){
            // When nothing is cached, an empty list is returned, but it is saved only once an item
            // is added.
            nativeSouce=new ArrayList<>();
        }
        return nativeSouce;
    }

    public static boolean addDiagnoseResult(DiagnosisCarResponse item) {
        getInstance();

        // At most 100 results are kept; once the list is full, every add returns false.
        if (nativeSouce.size() >= 100) {
            return false;
        }else {
            if (nativeSouce.size() > 0) {
                for (DiagnosisCarResponse obj : nativeSouce) {
                    // A result whose trimmed score_date matches a stored one counts as a duplicate
                    // and is rejected.
                    if (item.body.total.score_date.trim().equals(obj.body.total.score_date.trim())) {
                        return false;
                    }
                }
            }
            nativeSouce.add(item);
            CacheUtil.saveObject(KEY_DIAGNOSE_RESULT,nativeSouce);
            return true;
        }
    }

    public static boolean removeDiagnoseResult(int num) {
        getInstance();
        // An index at or past the end returns false without touching the cache; with 3 stored
        // results, num 3 is rejected.
        if (num >= nativeSouce.size()) {
            return false;
        }else {
            nativeSouce.remove(num);
            CacheUtil.saveObject(KEY_DIAGNOSE_RESULT,nativeSouce);
            return true;
        }
    }
}

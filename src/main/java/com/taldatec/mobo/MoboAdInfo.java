/*
 * The body of the house-ad response, read only through getData.
 */
package com.taldatec.mobo;

import java.util.List;

/** The house-ad answer: the apps to show. */
public class MoboAdInfo {
    private List<MoboAdItem> data;

    public List<MoboAdItem> getData() {
        return data;
    }
}

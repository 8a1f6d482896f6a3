// Stand-in for the AMap search SDK's InputtipsQuery: a keyword and a city.
package com.amap.api.services.help;

public class InputtipsQuery {
    public InputtipsQuery(String keyword, String city) { }

    public void setCityLimit(boolean cityLimit) { }
}

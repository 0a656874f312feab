/*
 * Walks a pull parser from its current event to the end of the document and turns each country
 * start tag into a City, in document order. Every other tag is skipped.
 */
package com.qualerex.dcyy.common.bean.entity;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 解析 res/xml/provinceandcity.xml 中的国家列表：
 * <country id="1" name="中国" name_en="China" code="+86"/>
 * 拨号区号放在 City 的 provinceId 中。
 */
public class CityPullParse {

    private static final String TAG_COUNTRY = "country";

    /**
     * 按文件顺序返回全部国家；解析出错时返回出错前已读到的部分
     */
    public static ArrayList<City> ParseXml(XmlPullParser parser) {
        ArrayList<City> cities = new ArrayList<City>();
        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Only start tags named country produce entries, so other elements and the nesting
                // depth do not matter.
                if (eventType == XmlPullParser.START_TAG && TAG_COUNTRY.equals(parser.getName())) {
                    City city = new City();
                    // A missing or non-numeric id throws NumberFormatException, which neither
                    // catch block handles, so it escapes to the caller instead of returning the
                    // partial list.
                    city.setCityId(Integer.parseInt(parser.getAttributeValue(null, "id")));
                    city.setCityName(parser.getAttributeValue(null, "name"));
                    city.setCityName_EN(parser.getAttributeValue(null, "name_en"));
                    // A missing attribute gives null from getAttributeValue, and that null is
                    // stored unchanged.
                    city.setProvinceId(parser.getAttributeValue(null, "code"));
                    cities.add(city);
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            // Both catch blocks only print the stack trace, so callers cannot tell a partial list
            // from a complete one.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cities;
    }
}

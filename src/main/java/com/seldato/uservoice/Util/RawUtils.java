// Names of the app's res/raw resources, read from the generated R.raw class.
package com.seldato.uservoice.Util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RawUtils {
    public static List<String> getAllRawFile() {
        List<String> names = new ArrayList<>();
        try {
            // R$raw is the binary name of the nested raw class. Each public static field is one
            // resource, named without its file extension, and getFields gives no defined order.
            for (Field field : Class.forName("com.seldato.uservoice.R$raw").getFields()) {
                names.add(field.getName());
            }
        } catch (ClassNotFoundException e) {
            // no res/raw in this build
        }
        return names;
    }
}

// Custom command (extras "flag", "autoName"): the same editor, saving an AutoBean of autoType "click".
package com.seldato.uservoice.Activity;

public class ActionActivity extends TalkActionActivity {

    @Override
    protected String autoType() {
        return "click";
    }
}

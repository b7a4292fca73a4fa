/*
 * Callback receiving an ActionBarOperaEnum action and a free-form parameter object.
 */
package com.zalrezo.elfin.inf;

import com.zalrezo.elfin.entity.ActionBarOperaEnum;

public interface RightBtnOpera {

    void rightBtnOpera(ActionBarOperaEnum type, Object param);
}

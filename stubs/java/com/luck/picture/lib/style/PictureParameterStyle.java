// Stand-in for com.luck.picture.lib.style.PictureParameterStyle (PictureSelector 2.x): the picker's look; the
// stand-in picker has none.
package com.luck.picture.lib.style;

public class PictureParameterStyle {
}

package com.renmetra.lib.uicontrols;

/**
 * Kinds of source the gallery's data can come from.
 */
public enum HBPhotoGallery$DataSourceFormat {

    LOCAL_DATABASE ,

    JSON_WEB_SERVICE ,

    XML_WEB_SERVICE ,

    OWN_DATA_BIND_PROCESS

}

package jp.co.sydatra.animation.layer.generic;

import jp.co.sydatra.animation.layer.AnimatableLayer;

/**
 * このパッケージのレイヤの基底クラスです。
 */
public abstract class GenericLayerBase
    extends AnimatableLayer {}

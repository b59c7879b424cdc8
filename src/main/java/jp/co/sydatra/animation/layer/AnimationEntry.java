package jp.co.sydatra.animation.layer;

/**
 * An animation found in a layer's map under its key, kept so that it can later be removed through
 * that same layer.
 */
final class AnimationEntry {
    final ContainerLayer layer;
    final Object key;
    final Animation2 animation;

    AnimationEntry(ContainerLayer layer, Object key, Animation2 animation) {
        this.layer = layer;
        this.key = key;
        this.animation = animation;
    }
}

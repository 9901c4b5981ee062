package com.bratelix.critters.framework;

/**
 * Anything that listens to a Carousel.
 */
public interface CarouselListener {
}

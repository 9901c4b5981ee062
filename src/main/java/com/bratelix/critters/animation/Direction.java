/*
 * Eight compass headings, clockwise from north, that select a critter's sprite row.
 */
package com.bratelix.critters.animation;

public enum Direction {
	
    NORTH, 
    
    NORTH_EAST, 
    
    EAST, 
    
    SOUTH_EAST, 
    
    SOUTH, 
    
    SOUTH_WEST, 
    
    WEST, 
    
    NORTH_WEST;

}

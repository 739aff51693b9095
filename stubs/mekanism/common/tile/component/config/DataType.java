// Stand-in for Mekanism's roles that a side or slot group takes in a side config.
package mekanism.common.tile.component.config;

public enum DataType { INPUT, INPUT_1, INPUT_2, OUTPUT, OUTPUT_1, OUTPUT_2, INPUT_OUTPUT }

// Stand-in for Mekanism's kinds of transfer that a side config covers.
package mekanism.common.lib.transmitter;

public enum TransmissionType { ITEM, FLUID, CHEMICAL }

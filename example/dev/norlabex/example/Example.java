package dev.norlabex.example;

import dev.norlabex.NorlaBex;
import dev.norlabex.client.NorlaBexClient;

import java.util.List;

import mekanism.common.capabilities.energy.BasicEnergyContainer;
import mekanism.common.inventory.slot.InputInventorySlot;
import mekanism.common.inventory.slot.OutputInventorySlot;
import mekanism.common.lib.transmitter.TransmissionType;
import mekanism.common.tile.component.config.ConfigInfo;
import mekanism.common.tile.component.config.DataType;
import mekanism.common.tile.prefab.TileEntityElectricMachine;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.lwjgl.glfw.GLFW;

/**
 * The start: does the game's part. It loads the mod, puts a Mekanism machine in front of a player,
 * presses G, lets one tick and one frame pass and prints what the panel drew.
 */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) {
        IEventBus gameBus = load();
        ModList.get().setLoaded("mekanism", true);

        Level level = new Level();
        BlockPos pos = new BlockPos(2, 64, 5);
        TileEntityElectricMachine machine = new TileEntityElectricMachine(pos,
                new Block(ResourceLocation.fromNamespaceAndPath("mekanism", "enrichment_chamber")).defaultBlockState());
        machine.energyContainers.add(new BasicEnergyContainer());
        InputInventorySlot input = new InputInventorySlot();
        input.stack = new ItemStack(12, 64);
        OutputInventorySlot output = new OutputInventorySlot();
        output.stack = new ItemStack(64, 64);
        machine.inventorySlots.addAll(List.of(input, output));
        machine.recipe = "enriching";
        ConfigInfo items = new ConfigInfo();
        items.sides.put(Direction.UP, DataType.INPUT);
        items.sides.put(Direction.DOWN, DataType.OUTPUT);
        machine.config.configs.put(TransmissionType.ITEM, items);
        level.setBlockEntity(machine);
        level.loadChunkAt(pos);

        join(level, pos, new double[] {2.5, 64, 1.5});
        for (Object drawn : pressG(gameBus, 427).drawn) {
            System.out.println(drawn);
        }
    }

    /**
     * Builds the buses, constructs the mod, joins the client's subscribers to the bus each names
     * and posts the registration events. Returns the game bus.
     */
    public static IEventBus load() {
        IEventBus modBus = BusBuilder.builder().build();
        IEventBus gameBus = BusBuilder.builder().build();
        new NorlaBex(modBus);
        for (Class<?> subscriber : NorlaBexClient.class.getDeclaredClasses()) {
            EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
            if (annotation != null) {
                (annotation.bus() == EventBusSubscriber.Bus.MOD ? modBus : gameBus).register(subscriber);
            }
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        return gameBus;
    }

    /**
     * Connects a server player at the given place in the level, looking at pos, and puts the
     * client's player and crosshair on the same block.
     */
    public static ServerPlayer join(Level level, BlockPos pos, double[] at) {
        ServerPlayer serverPlayer = new ServerPlayer(level, at[0], at[1], at[2]);
        serverPlayer.lookingAt = pos;
        PacketDistributor.connect(serverPlayer);
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.player = new Player(level, at[0], at[1], at[2]);
        minecraft.hitResult = new BlockHitResult(pos);
        return serverPlayer;
    }

    /** Presses G, then lets one client tick and one frame of the given GUI width pass. */
    public static GuiGraphics pressG(IEventBus gameBus, int guiWidth) {
        KeyMapping.click(GLFW.GLFW_KEY_G);
        gameBus.post(new ClientTickEvent.Post());
        GuiGraphics graphics = new GuiGraphics(guiWidth);
        gameBus.post(new RenderGuiEvent.Post(graphics));
        return graphics;
    }
}

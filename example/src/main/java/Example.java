// The example: boots the stand-in host with the mod, one player lands a few melee hits on a mob, and the
// player's practice XP, stats and TP are printed.
import com.dragonminez.common.stats.StatsData;
import com.norlevex.dmzorganicprogression.capability.OrganicProgressionCapability;
import com.norlevex.dmzorganicprogression.progression.PracticeStat;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Monster;
import standin.Host;

public class Example {

    public static void main(String[] args) throws Exception {
        Host.boot(Path.of(args.length > 0 ? args[0] : "world"));
        ServerPlayer player = Host.join("Goku");
        Monster monster = new Monster(Host.OVERWORLD, 100.0F);
        monster.m_6710_(player);
        for (float damage : new float[] {6.0F, 8.0F, 12.0F, 30.0F}) {
            Host.meleeHit(player, monster, damage);
            System.out.println("hit for " + damage + ", monster health " + monster.m_21223_());
        }

        StatsData stats = Host.stats(player);
        for (PracticeStat stat : PracticeStat.values()) {
            System.out.printf("%s practice XP %.2f%n", stat.key(),
                    player.getCapability(OrganicProgressionCapability.INSTANCE).map(data -> data.getPracticeXp(stat)).orElse(0.0D));
        }
        System.out.println("STR " + stats.getStats().getStrength() + ", SKP " + stats.getStats().getStrikePower()
                + ", TP " + stats.getResources().getTrainingPoints());
    }
}

/*
 * Stops a block from being destroyed when a dungeon rule forbids it, checking at the start of the
 * destroy call. The checks run in order: a permission bypass, then an allowed-breaks block tag,
 * then the rule lookup for that position. Only when all three let the break through is the
 * feedback sent and the call cancelled with false.
 */
package zalvizo.pp_legendarydungeons.mixin.dungeon_rules;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3225;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import zalvizo.pp_legendarydungeons.dungeon_rules.DungeonRule;
import zalvizo.pp_legendarydungeons.dungeon_rules.DungeonRuleFeedback;
import zalvizo.pp_legendarydungeons.dungeon_rules.DungeonRuleManager;
import zalvizo.pp_legendarydungeons.dungeon_rules.DungeonRulePermissions;
import zalvizo.pp_legendarydungeons.setup.ModTags;

@Mixin(class_3225.class)
public abstract class DungeonBlockBreakMixin {

    /**
     * The shadowed entity doing the breaking, used for the bypass check, its world and the denial
     * message.
     */
    @Shadow
    @Final
    protected class_3222 field_14008;

    @Inject(method = "destroyBlock", at = @At("HEAD"), cancellable = true)
    private void ppLegendaryDungeons$blockDungeonBreaking(class_2338 pos, CallbackInfoReturnable<Boolean> callback) {
        if (DungeonRulePermissions.canBypass(this.field_14008)) {
            return;
        }

        // The state is read here because, at the head of the method, the block has not been
        // removed yet.
        class_2680 state = this.field_14008.method_51469().method_8320(pos);
        if (state.method_26164(ModTags.DUNGEON_ALLOWED_BREAKS)) {
            return;
        }

        if (DungeonRuleManager.isRuleEnforced(this.field_14008.method_51469(), pos, DungeonRule.BLOCK_BREAKING)) {
            DungeonRuleFeedback.denied(this.field_14008, "Blocks cannot be broken inside this active dungeon.");
            // Setting a return value cancels the original method, so the block stays and callers
            // see false.
            callback.setReturnValue(false);
        }
    }
}

/*
 * Renders a match's narration events as a vertical timeline in a RecyclerView, one row per event
 * from the list given to the constructor. onCreateViewHolder inflates a row and loads three Roboto
 * typefaces from assets into adapter fields. The inner view holder reads those fields in its
 * constructor, so the fonts must be set before the holder is built. bind shows the minute, the
 * important action, the description and an icon chosen by exact string match on the action, then
 * shows or hides the connector spacers by row position.
 */
package com.fennomex.gams.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennomex.gams.R;
import com.fennomex.gams.narration.NarrationEvent;

import java.util.List;

public class NarrationAdapter
extends RecyclerView.Adapter<NarrationAdapter.NarrationViewHolder> {

    /**
     * Stored by reference, not copied, so later changes to this list appear only after the adapter
     * is notified.
     */
    private List<NarrationEvent> narrationObjs;
    private Typeface boldFont;
    private Typeface lightFont;
    private Typeface regularFont;

    public NarrationAdapter(List<NarrationEvent> narrationObjs) {
        this.narrationObjs = narrationObjs;
    }

    @Override
    public void onBindViewHolder(NarrationAdapter.NarrationViewHolder holder, int position) {
        holder.bind(narrationObjs.get(position), position);
    }

    @Override
    public int getItemCount() {
        return narrationObjs.size();
    }

    @Override
    public NarrationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_narrative, parent, false);

        // Reloaded for every new row and assigned before the holder is constructed, because the
        // holder's constructor applies whatever these fields hold at that moment.
        lightFont = Typeface.createFromAsset(parent.getContext().getAssets(), "Roboto-Light.ttf");
        regularFont = Typeface.createFromAsset(parent.getContext().getAssets(), "Roboto-Regular.ttf");
        boldFont = Typeface.createFromAsset(parent.getContext().getAssets(), "Roboto-Bold.ttf");

        return new NarrationViewHolder(view);
    }


    /**
     * Not static, so it can read the adapter's typeface fields and getItemCount directly.
     */
    public class NarrationViewHolder extends RecyclerView.ViewHolder {

        private TextView timeTV;
        private TextView importantActionTV;
        private TextView descriptionTV;
        private ImageView iconIV;
        private ImageView iconBG;
        private View spacerTop;
        private View spacerBottom;

        public NarrationViewHolder(View v) {
            super(v);

            timeTV = v.findViewById(R.id.time_tv);
            importantActionTV = v.findViewById(R.id.important_action_tv);
            descriptionTV = v.findViewById(R.id.description_tv);
            iconIV = v.findViewById(R.id.icon_iv);
            iconBG = v.findViewById(R.id.icon_bg);
            spacerTop = v.findViewById(R.id.vertical_spacer_top);
            spacerBottom = v.findViewById(R.id.vertical_spacer_bottom);

            timeTV.setTypeface(boldFont);
            importantActionTV.setTypeface(regularFont);
            descriptionTV.setTypeface(lightFont);
        }

        private void bind(NarrationEvent narration, int position) {
            // Takes the text before the first colon, e.g. "37:12" gives "37" and is shown as
            // "37'". A moment with no colon is used whole.
            String tempo = narration.getMomento().split(":")[0];

            // Minute "00" hides the time with INVISIBLE rather than GONE, so the view keeps its
            // space in the layout.
            if (tempo.equals("00")) {
                timeTV.setVisibility(View.INVISIBLE);
            } else {
                timeTV.setVisibility(View.VISIBLE);
                timeTV.setText(narration.getMomento().split(":")[0] + "'");
            }

            // With no important action the label is removed from the layout and the icon
            // background is hidden. The icon itself still gets the default circle from iconResFor.
            if (narration.getAcaoImportante() == null || narration.getAcaoImportante().isEmpty()) {
                importantActionTV.setVisibility(View.GONE);
                iconBG.setVisibility(View.INVISIBLE);
            } else {
                importantActionTV.setVisibility(View.VISIBLE);
                importantActionTV.setText(narration.getAcaoImportante());
                iconBG.setVisibility(View.VISIBLE);
            }
            descriptionTV.setText(narration.getDescricao());
            int resId = iconResFor(narration.getAcaoImportante());
            iconIV.setImageResource(resId);

            // The first row hides the line above it and the last row hides the line below. A
            // one-item list takes only the first branch, and its bottom spacer is hidden below.
            if (position == 0) {
                spacerTop.setVisibility(View.INVISIBLE);
            } else if (position == getItemCount() - 1) {
                spacerTop.setVisibility(View.VISIBLE);
                spacerBottom.setVisibility(View.INVISIBLE);
                return;
            } else {
                spacerTop.setVisibility(View.VISIBLE);
            }
            // Reached only by the first row and by middle rows. For a middle row this always
            // yields VISIBLE.
            spacerBottom.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        }

        /**
         * Matches the label exactly and case-sensitively. Null, an empty string and any unlisted
         * label all get the plain filled circle.
         */
        private int iconResFor(String importantAction) {
            if (importantAction == null) {
                return R.drawable.narration_circle_filled;
            }
            switch (importantAction) {
                case "Gol": case "Pênalti Convertido":
                    return R.drawable.golpro;
                case "Gol Contra":
                    return R.drawable.golcontra;
                case "Briga em campo":
                    return R.drawable.narration_fight;
                case "Chuva":
                    return R.drawable.narration_rain;
                case "Impedimento":
                    return R.drawable.narration_flag;
                case "Cartão amarelo":
                    return R.drawable.narration_yellow_card;
                case "Cartão vermelho":
                    return R.drawable.narration_red_card;
                case "Atendimento médico":
                    return  R.drawable.narration_ambulance;
                case "Substituição":
                    return R.drawable.narration_replacement;
                case "Defesa do goleiro":
                    return R.drawable.narration_goalkeeper;
                case "Intervalo":
                    return R.drawable.narration_interval;
                case "Blecaute":
                    return R.drawable.narration_blackout;
                case "Pênalti Perdido":
                    return R.drawable.narration_missed_penalty;
                case "Pênalti":
                    return R.drawable.narration_penalty;
                case "Falta":
                    return R.drawable.narration_foul;
                case "Começo de jogo": case "Fim de jogo": case "Começo do segundo tempo":
                    return R.drawable.narration_whistle;
                default:
                    return R.drawable.narration_circle_filled;
            }
        }
    }
}

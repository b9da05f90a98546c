package com.zenvidor.purple.backgrounds.purples.photos.violet.fondecrant;

/** Told which item of a list was tapped. */
public interface ItemClickListener {
    void onItemClick(int index);
}

package com.weldeza.sports.ads;

/** The recent-play card. */
interface RecentPlayView extends CardView {
}

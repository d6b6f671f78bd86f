package com.gta.ygxy.ui.study

import ucux.mdl.ygxy.study.growth.StudyGrowthTabFragment

/**
 * The study home as the home screen's study tab loads it by name: the growth series.
 */
class StudyHomeFragment : StudyGrowthTabFragment()

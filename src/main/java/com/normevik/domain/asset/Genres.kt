/*
 * Maps numeric genre codes, and numeric subgenre codes within each genre, to display labels. Genre
 * labels sit in a fixed map filled once at construction and read by getGenre. Subgenre labels are
 * rebuilt on every getSubGenre call from a when over the genre code, mixing string resources
 * fetched through TextUtils.getText with hard-coded Spanish literals. The Koin-injected context is
 * needed only by those resource lookups, so Koin must be able to supply a Context before the first
 * getSubGenre call that reaches a resource-backed entry. Both lookups return null for unknown
 * codes rather than throwing.
 */
package com.normevik.domain.asset

import android.content.Context
import android.content.res.Resources
import com.normevik.App
import com.normevik.R
import com.normevik.utils.TextUtils
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Implements KoinComponent so the inject() delegate below can resolve from the global Koin
 * container without constructor parameters.
 */
class Genres : KoinComponent {

    val resources: Resources = App.get()?.resources!!
    /**
     * Resolved lazily by Koin on first read, not at construction. Calls that hit only literal
     * entries, such as genre 0, genre 15 or an unknown genre, never trigger that resolution.
     */
    val context: Context by inject()
    /**
     * Genre code to label for codes 0 through 15, filled by init. It is a public mutable HashMap,
     * so callers can add or overwrite entries, and getGenre returns whatever the map holds at that
     * moment.
     */
    val dict = HashMap<Int, String>()

    /**
     * These labels are fixed literals and never pass through TextUtils.getText, unlike many
     * subgenre labels.
     */
    init {
        dict[0] = "none"
        dict[1] = "cine"
        dict[2] = "deportes"
        dict[3] = "música"
        dict[4] = "documental"
        dict[5] = "programa"
        dict[6] = "telefilm"
        dict[7] = "serie"
        dict[8] = "informativo"
        dict[9] = "ocio"
        dict[10] = "divulgativo"
        dict[11] = "infantil"
        dict[12] = "adultos"
        dict[13] = "audio"
        dict[14] = "cortometraje"
        dict[15] = "radio"
    }

    /**
     * Builds a fresh map for the given genre and then reads value from it. Nothing is cached
     * between calls, so each call for a resource-heavy genre performs up to sixteen
     * TextUtils.getText lookups. The result is null when genre matches no branch, which leaves the
     * map empty, or when value has no entry in that genre. For example, getSubGenre(5, 7) is null
     * because genre 5 fills only keys 0 to 4. The genre code is not checked against dict.
     */
    fun getSubGenre(genre: Int, value: Int): String? {
        // Local to this call; the when below fills the entries of at most one genre.
        val dictSubGeneros = HashMap<Int, String>()
        // TODO traducciones
        when (genre) {
            // Genre 0 has only key 0, so any other value yields null.
            0 -> dictSubGeneros[0] = "none"
            // Genres 6 and 14 repeat these keys 1 to 15 and add key 0, but genre 1 has no key 0.
            // So getSubGenre(1, 0) returns null, whereas getSubGenre(6, 0) returns the
            // subgenre_otros text.
            1 -> {        // Cine
                dictSubGeneros[1] = TextUtils.getText(context, R.string.subgenre_comedia)
                dictSubGeneros[2] = TextUtils.getText(context, R.string.subgenre_policiaco)
                dictSubGeneros[3] = TextUtils.getText(context, R.string.subgenre_western)
                dictSubGeneros[4] = TextUtils.getText(context, R.string.subgenre_belico)
                dictSubGeneros[5] = TextUtils.getText(context, R.string.subgenre_fantasía)
                dictSubGeneros[6] = TextUtils.getText(context, R.string.subgenre_accion)
                dictSubGeneros[7] = TextUtils.getText(context, R.string.subgenre_suspense)
                dictSubGeneros[8] = TextUtils.getText(context, R.string.subgenre_drama)
                dictSubGeneros[9] = TextUtils.getText(context, R.string.subgenre_historico)
                dictSubGeneros[10] = TextUtils.getText(context, R.string.subgenre_dibujos)
                dictSubGeneros[11] = TextUtils.getText(context, R.string.subgenre_animacion)
                dictSubGeneros[12] = TextUtils.getText(context, R.string.subgenre_terror)
                dictSubGeneros[13] = TextUtils.getText(context, R.string.subgenre_ficcion)
                dictSubGeneros[14] = TextUtils.getText(context, R.string.subgenre_musical)
                dictSubGeneros[15] = TextUtils.getText(context, R.string.subgenre_aventuras)
            }
            // Key 0 comes from a resource while keys 1 to 15 are fixed literals, a split most of
            // the following branches share.
            2 -> {        // Deportes
                dictSubGeneros[0] = TextUtils.getText(context, R.string.subgenre_otros)
                dictSubGeneros[1] = "programa deportivo"
                dictSubGeneros[2] = "ciclismo"
                dictSubGeneros[3] = "esquí"
                dictSubGeneros[4] = "boxeo"
                dictSubGeneros[5] = "motor"
                dictSubGeneros[6] = "fútbol"
                dictSubGeneros[7] = "voleibol"
                dictSubGeneros[8] = "vela"
                dictSubGeneros[9] = "natación"
                dictSubGeneros[10] = "artes marciales"
                dictSubGeneros[11] = "baloncesto"
                dictSubGeneros[12] = "balonmano"
                dictSubGeneros[13] = "tenis"
                dictSubGeneros[14] = "atletismo"
                dictSubGeneros[15] = "golf"
            }
            // Keys stop at 10, so values 11 to 15 yield null.
            3 -> {        // Música
                dictSubGeneros[0] = TextUtils.getText(context, R.string.subgenre_otros)
                dictSubGeneros[1] = "concierto"
                dictSubGeneros[2] = "especial"
                dictSubGeneros[3] = "programa / Magazín"
                dictSubGeneros[4] = "danza Ballet"
                dictSubGeneros[5] = "ópera"
                dictSubGeneros[6] = "zarzuela"
                dictSubGeneros[7] = "flamenco"
                dictSubGeneros[8] = "videoclips"
                dictSubGeneros[9] = "entrevista"
                dictSubGeneros[10] = "reportaje"
            }
            // Key 4 reuses the subgenre_historico resource from the film branches, while its
            // neighbours are literals.
            4 -> {        // Documentales
                dictSubGeneros[0] = TextUtils.getText(context, R.string.subgenre_otros)
                dictSubGeneros[1] = "cultura"
                dictSubGeneros[2] = "geografía"
                dictSubGeneros[3] = "deportes"
                dictSubGeneros[4] = TextUtils.getText(context, R.string.subgenre_historico)
                dictSubGeneros[5] = "biográfico"
                dictSubGeneros[6] = "tecnología"
                dictSubGeneros[7] = "científico"
                dictSubGeneros[8] = "social"
                dictSubGeneros[9] = "ecología"
                dictSubGeneros[10] = "naturaleza"
                dictSubGeneros[11] = "cine"
                dictSubGeneros[12] = "viajes y aventuras"
                dictSubGeneros[13] = "arte"
                dictSubGeneros[14] = "literatura"
                dictSubGeneros[15] = "caza y pesca"
            }
            // Only keys 0 to 4 exist here.
            5 -> {        // Programa
                dictSubGeneros[0] = TextUtils.getText(context, R.string.subgenre_otros)
                dictSubGeneros[1] = "toros"
                dictSubGeneros[2] = "televenta"
                dictSubGeneros[3] = "teatro"
                dictSubGeneros[4] = "religioso"
            }
            // Same resources at the same keys 1 to 15 as genre 1, plus key 0. Changing one of
            // these labels therefore means editing genres 1, 6 and 14 alike.
            6 -> {        // Telefilm
                dictSubGeneros[0] = TextUtils.getText(context, R.string.subgenre_otros)
                dictSubGeneros[1] = TextUtils.getText(context, R.string.subgenre_comedia)
                dictSubGeneros[2] = TextUtils.getText(context, R.string.subgenre_policiaco)
                dictSubGeneros[3] = TextUtils.getText(context, R.string.subgenre_western)
                dictSubGeneros[4] = TextUtils.getText(context, R.string.subgenre_belico)
                dictSubGeneros[5] = TextUtils.getText(context, R.string.subgenre_fantasía)
                dictSubGeneros[6] = TextUtils.getText(context, R.string.subgenre_accion)
                dictSubGeneros[7] = TextUtils.getText(context, R.string.subgenre_suspense)
                dictSubGeneros[8] = TextUtils.getText(context, R.string.subgenre_drama)
                dictSubGeneros[9] = TextUtils.getText(context, R.string.subgenre_historico)
                dictSubGeneros[10] = TextUtils.getText(context, R.string.subgenre_dibujos)
                dictSubGeneros[11] = TextUtils.getText(context, R.string.subgenre_animacion)
                dictSubGeneros[12] = TextUtils.getText(context, R.string.subgenre_terror)
                dictSubGeneros[13] = TextUtils.getText(context, R.string.subgenre_ficcion)
                dictSubGeneros[14] = TextUtils.getText(context, R.string.subgenre_musical)
                dictSubGeneros[15] = TextUtils.getText(context, R.string.subgenre_aventuras)
            }
            // Codes here do not line up with genre 1: key 3 is subgenre_terror here but
            // subgenre_western in genre 1. Keys 2, 4, 9, 12 and 13 are literals rather than
            // resources.
            7 -> {        // Serie
                dictSubGeneros[0] = TextUtils.getText(context, R.string.subgenre_otros)
                dictSubGeneros[1] = TextUtils.getText(context, R.string.subgenre_comedia)
                dictSubGeneros[2] = "policiaca"
                dictSubGeneros[3] = TextUtils.getText(context, R.string.subgenre_terror)
                dictSubGeneros[4] = "bélica"
                dictSubGeneros[5] = TextUtils.getText(context, R.string.subgenre_accion)
                dictSubGeneros[6] = TextUtils.getText(context, R.string.subgenre_fantasía)
                dictSubGeneros[7] = TextUtils.getText(context, R.string.subgenre_suspense)
                dictSubGeneros[8] = TextUtils.getText(context, R.string.subgenre_drama)
                dictSubGeneros[9] = "histórica"
                dictSubGeneros[10] = TextUtils.getText(context, R.string.subgenre_dibujos)
                dictSubGeneros[11] = TextUtils.getText(context, R.string.subgenre_animacion)
                dictSubGeneros[12] = "vida cotidiana"
                dictSubGeneros[13] = "telenovelas"
                dictSubGeneros[14] = TextUtils.getText(context, R.string.subgenre_ficcion)
                dictSubGeneros[15] = TextUtils.getText(context, R.string.subgenre_aventuras)
            }
            // Keys run 0 to 14, so value 15 yields null.
            8 -> {        // Informativos
                dictSubGeneros[0] = TextUtils.getText(context, R.string.subgenre_otros)
                dictSubGeneros[1] = "avance"
                dictSubGeneros[2] = "caza y pesca"
                dictSubGeneros[3] = "reportajes"
                dictSubGeneros[4] = "crónica"
                dictSubGeneros[5] = "debate"
                dictSubGeneros[6] = "entrevista"
                dictSubGeneros[7] = "electoral"
                dictSubGeneros[8] = "eventos especiales"
                dictSubGeneros[9] = "diario"
                dictSubGeneros[10] = "economía"
                dictSubGeneros[11] = "deportes"
                dictSubGeneros[12] = "tiempo"
                dictSubGeneros[13] = "cultura y ocio"
                dictSubGeneros[14] = "internacional"
            }
            // Keys run 0 to 9; values 10 to 15 yield null.
            9 -> {        // Ocio
                dictSubGeneros[0] = TextUtils.getText(context, R.string.subgenre_otros)
                dictSubGeneros[1] = "magazín"
                dictSubGeneros[2] = "concurso"
                dictSubGeneros[3] = "reality Show"
                dictSubGeneros[4] = "debate Show"
                dictSubGeneros[5] = "talk Show"
                dictSubGeneros[6] = "variedades"
                dictSubGeneros[7] = "humor"
                dictSubGeneros[8] = "retransmisión"
                dictSubGeneros[9] = "crónica Rosa"
            }
            // Fills every key from 0 to 15, with only key 0 taken from resources.
            10 -> {        // Divulgativo
                dictSubGeneros[0] = TextUtils.getText(context, R.string.subgenre_otros)
                dictSubGeneros[1] = "cocina"
                dictSubGeneros[2] = "ciencias Ocultas"
                dictSubGeneros[3] = "moda"
                dictSubGeneros[4] = "científico"
                dictSubGeneros[5] = "historia"
                dictSubGeneros[6] = "arte"
                dictSubGeneros[7] = "geografía"
                dictSubGeneros[8] = "economía"
                dictSubGeneros[9] = "viajes"
                dictSubGeneros[10] = "naturaleza"
                dictSubGeneros[11] = "caza y Pesca"
                dictSubGeneros[12] = "hobbies / Ocio"
                dictSubGeneros[13] = "tecnología"
                dictSubGeneros[14] = "motor"
                dictSubGeneros[15] = "idiomas"
            }
            // Keys 1 and 2 reuse the film resources subgenre_dibujos and subgenre_animacion. Only
            // keys 0 to 4 exist.
            11 -> {        // Infantil
                dictSubGeneros[0] = TextUtils.getText(context, R.string.subgenre_otros)
                dictSubGeneros[1] = TextUtils.getText(context, R.string.subgenre_dibujos)
                dictSubGeneros[2] = TextUtils.getText(context, R.string.subgenre_animacion)
                dictSubGeneros[3] = "programa / Magazín"
                dictSubGeneros[4] = "concurso"
            }
            // Keys 0 to 6 only.
            12 -> {        // Adultos
                dictSubGeneros[0] = TextUtils.getText(context, R.string.subgenre_otros)
                dictSubGeneros[1] = "cine x"
                dictSubGeneros[2] = "cine x gay"
                dictSubGeneros[3] = "cine erótico"
                dictSubGeneros[4] = "serie x"
                dictSubGeneros[5] = "serie x gay"
                dictSubGeneros[6] = "serie erotica"
            }
            // Keys 0 to 14, so value 15 yields null.
            13 -> {        // Audio
                dictSubGeneros[0] = TextUtils.getText(context, R.string.subgenre_otros)
                dictSubGeneros[1] = "pop"
                dictSubGeneros[2] = "disco / Dance"
                dictSubGeneros[3] = "música Folclórica"
                dictSubGeneros[4] = "flamenco"
                dictSubGeneros[5] = "karaoke"
                dictSubGeneros[6] = "radio"
                dictSubGeneros[7] = "rock"
                dictSubGeneros[8] = "clásica"
                dictSubGeneros[9] = "jazz"
                dictSubGeneros[10] = "blues"
                dictSubGeneros[11] = "música latina"
                dictSubGeneros[12] = "bandas sonoras"
                dictSubGeneros[13] = "rap / hip-hop"
                dictSubGeneros[14] = "música tradicional"
            }
            // Identical to the genre 6 branch, key for key.
            14 -> {        // Cortometraje
                dictSubGeneros[0] = TextUtils.getText(context, R.string.subgenre_otros)
                dictSubGeneros[1] = TextUtils.getText(context, R.string.subgenre_comedia)
                dictSubGeneros[2] = TextUtils.getText(context, R.string.subgenre_policiaco)
                dictSubGeneros[3] = TextUtils.getText(context, R.string.subgenre_western)
                dictSubGeneros[4] = TextUtils.getText(context, R.string.subgenre_belico)
                dictSubGeneros[5] = TextUtils.getText(context, R.string.subgenre_fantasía)
                dictSubGeneros[6] = TextUtils.getText(context, R.string.subgenre_accion)
                dictSubGeneros[7] = TextUtils.getText(context, R.string.subgenre_suspense)
                dictSubGeneros[8] = TextUtils.getText(context, R.string.subgenre_drama)
                dictSubGeneros[9] = TextUtils.getText(context, R.string.subgenre_historico)
                dictSubGeneros[10] = TextUtils.getText(context, R.string.subgenre_dibujos)
                dictSubGeneros[11] = TextUtils.getText(context, R.string.subgenre_animacion)
                dictSubGeneros[12] = TextUtils.getText(context, R.string.subgenre_terror)
                dictSubGeneros[13] = TextUtils.getText(context, R.string.subgenre_ficcion)
                dictSubGeneros[14] = TextUtils.getText(context, R.string.subgenre_musical)
                dictSubGeneros[15] = TextUtils.getText(context, R.string.subgenre_aventuras)
            }
            // Every entry here is a literal, and key 0 is not the subgenre_otros text used by the
            // other branches. This branch therefore never reads context.
            15 -> {        // Radio
                dictSubGeneros[0] = "informativo"
                dictSubGeneros[1] = "ocio"
                dictSubGeneros[2] = "deportes"
                dictSubGeneros[3] = "música"
            }
        }
        // Plain map lookup, so a missing key returns null instead of throwing. Out-of-range values
        // and unmatched genres both reach callers this way.
        return dictSubGeneros[value]
    }

    /**
     * Returns null for any code not in dict, for example 16 or -1, unless a caller has added that
     * key.
     */
    fun getGenre(value: Int): String? = dict[value]
}
